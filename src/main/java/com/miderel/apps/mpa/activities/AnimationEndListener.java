/*
 * When an animation finishes, asks the sequencer activity's button controller first to refresh and
 * then to update; start and repeat events do nothing.
 */
package com.miderel.apps.mpa.activities;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	
	final SequencerActivity activity;
	
	AnimationEndListener(SequencerActivity a) {
		activity = a;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.buttonController.refresh();
		
		activity.buttonController.update();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
