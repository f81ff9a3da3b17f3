/*
 * At the end of a slide animation, queues flipper cleanup rather than running it directly.
 */
package com.miderel.apps.mpa.activities;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener {

	final SequencerActivity activity;
	
	SlideAnimationListener(SequencerActivity a) {
		activity = a;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting defers child removal until after this animation callback returns.
		activity.flipper.post(new ViewFlipperCleanupRunnable(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
