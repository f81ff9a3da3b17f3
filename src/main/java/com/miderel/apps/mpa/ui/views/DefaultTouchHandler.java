package com.miderel.apps.mpa.ui.views;

import android.view.MotionEvent;

/**
 * A press lights the button at the given level; a release puts it out.
 */
public class DefaultTouchHandler implements TouchHandler {

	private final ButtonState state;
	private final float level;

	public DefaultTouchHandler(ButtonState state, float level) {
		this.state = state;
		this.level = level;
	}

	@Override
	public void onPress(MotionEvent event) {
		state.setPressed(true);
		state.setProgress(level);
	}

	@Override
	public void onRelease(MotionEvent event) {
		state.setPressed(false);
		state.setProgress(0f);
	}
}
