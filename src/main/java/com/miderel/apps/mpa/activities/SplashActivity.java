/*
 * Shows a full-screen splash image and, after a two-second delay, hands over to the sequencer
 * through a posted runnable that starts it and finishes the splash. The image and its scale type
 * depend on whether the platform is ICS. Subclasses may override createSequencerIntent to change
 * the target.
 */
package com.miderel.apps.mpa.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.miderel.apps.mpa.beta.R;
import com.miderel.libs.util.Platform;

public class SplashActivity extends Activity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	
	/**
	 * Kept so onDestroy can remove the pending hand-over.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();
		
		long delay = 2000L;
		handler.postDelayed(new StartActivityRunnable(this), delay);

		ImageView splashImageView=new ImageView(this);
		if (Platform.isIcs()) {
			splashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			splashImageView.setImageResource(R.drawable.splash_ics);
		} else {
			splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			splashImageView.setImageResource(R.drawable.splash);
		}
		setContentView(splashImageView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early, e.g. with Back, cancels the hand-over.
		handler.removeCallbacksAndMessages(null);
	}

	protected Intent createSequencerIntent() {
		return new Intent(this, SequencerActivity.class);
	}
}
