/*
 * Finishes the sequencer activity on every key event, down or up, and returns true so the dialog
 * treats each key as handled.
 */
package com.miderel.apps.mpa.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FinishOnKeyListener implements DialogInterface.OnKeyListener {

	final SequencerActivity activity;
	
	FinishOnKeyListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
		activity.finish();
		return true;
	}
}
