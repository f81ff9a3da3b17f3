/*
 * After a slide, clears the flipper animations, removes the hidden leftover child and refreshes
 * the buttons.
 */
package com.miderel.apps.mpa.activities;

final class ViewFlipperCleanupRunnable implements Runnable {
	
	final SlideAnimationListener listener;
	
	ViewFlipperCleanupRunnable(SlideAnimationListener l) {
		listener = l;
	}

	@Override
	public void run() {
		listener.activity.flipper.setInAnimation(null);
		listener.activity.flipper.setOutAnimation(null);
		
		// remove the excess view
		if (listener.activity.flipper.getChildCount() > 1) {
			// With two children: if child 0 is shown, child 1 is removed, else child 0 goes and
			// the shown view moves to index 0.
			if (listener.activity.flipper.getCurrentView() == listener.activity.flipper.getChildAt(0)) {
				listener.activity.flipper.removeViewAt(1);
			} else {
				listener.activity.flipper.removeViewAt(0);
			}
		}
		
		listener.activity.buttonController.refresh();
	}
}
