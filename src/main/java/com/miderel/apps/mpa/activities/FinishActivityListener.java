/*
 * Dialog button handler that finishes the sequencer activity, whichever button was pressed,
 * without dismissing the dialog itself first.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {
	
	final SequencerActivity activity;
	
	FinishActivityListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
