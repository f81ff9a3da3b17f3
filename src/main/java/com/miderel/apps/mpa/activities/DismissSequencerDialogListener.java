/*
 * Dismisses the sequencer activity's dialog on a view click; unlike a cancel, this does not
 * trigger the dialog's cancel listener.
 */
package com.miderel.apps.mpa.activities;

import android.app.Dialog;
import android.view.View;

final class DismissSequencerDialogListener implements View.OnClickListener {

	final SequencerActivity activity;
	final Dialog dialog;
	
	DismissSequencerDialogListener(SequencerActivity a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
