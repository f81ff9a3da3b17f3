package com.miderel.apps.mpa.ui.views;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration while a button is held. It stays silent until it is given a context.
 */
public final class TouchFeedback {

	private static final TouchFeedback INSTANCE = new TouchFeedback();
	private static final long VIBRATION_MS = 20;
	private Vibrator vibrator;

	public static TouchFeedback instance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void start() {
		if (vibrator != null)
			vibrator.vibrate(VIBRATION_MS);
	}

	public void stop() {
		if (vibrator != null)
			vibrator.cancel();
	}
}
