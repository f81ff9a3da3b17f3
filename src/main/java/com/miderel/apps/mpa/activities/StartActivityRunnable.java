package com.miderel.apps.mpa.activities;

import android.content.Intent;

/**
 * Posted by the splash screen: starts the sequencer intent, then finishes the splash so Back does
 * not return to it.
 */
final class StartActivityRunnable implements Runnable {
	
	final SplashActivity activity;
	
	StartActivityRunnable(SplashActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		Intent intent = activity.createSequencerIntent();
		activity.startActivity(intent);
		activity.finish();
	}
}
