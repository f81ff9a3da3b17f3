/*
 * View click handler that only dismisses the given dialog; the sequencer activity reference is
 * kept but not used.
 */
package com.miderel.apps.mpa.activities;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final SequencerActivity activity;
	final Dialog dialog;
	
	DismissDialogListener(SequencerActivity a, Dialog d) {
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
