/*
 * Any dialog button click ends the sequencer activity; the button index and the dialog are both
 * ignored.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	final SequencerActivity activity;
	
	FinishOnClickListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
