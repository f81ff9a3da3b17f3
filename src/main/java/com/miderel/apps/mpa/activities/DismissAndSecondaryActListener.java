/*
 * On a view click, dismisses the held dialog and only then calls the sequencer activity's
 * secondary dialog action, in that fixed order.
 */
package com.miderel.apps.mpa.activities;

import android.app.Dialog;
import android.view.View;

final class DismissAndSecondaryActListener implements View.OnClickListener {

	final SequencerActivity activity;
	final Dialog dialog;
	
	DismissAndSecondaryActListener(SequencerActivity a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.onDialogSecondaryAction();
	}
}
