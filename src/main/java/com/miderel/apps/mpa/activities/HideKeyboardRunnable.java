/*
 * When run, hides the soft keyboard for the window of the activity's focus view.
 */
package com.miderel.apps.mpa.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {
	
	final SequencerActivity activity;
	
	HideKeyboardRunnable(SequencerActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		// Any throwable, such as from a null view, is swallowed, so hiding is best effort.
		try {
			InputMethodManager manager = (InputMethodManager) activity.sequencer.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(activity.getFocusView().getWindowToken(), 0);
		} catch (Throwable t) {
			// ignored
		}
	}
}
