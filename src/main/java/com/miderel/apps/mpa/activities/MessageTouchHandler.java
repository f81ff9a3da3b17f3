package com.miderel.apps.mpa.activities;

import android.view.MotionEvent;

import com.miderel.apps.mpa.ui.views.AnalogButton;
import com.miderel.apps.mpa.ui.views.DefaultTouchHandler;

final class MessageTouchHandler extends DefaultTouchHandler {

	final SequencerActivity activity;
	final AnalogButton button;

	MessageTouchHandler(SequencerActivity a, AnalogButton b) {
		super(b.getState(), 0.2f);
		activity = a;
		button = b;
	}

	@Override
	public void onPress(MotionEvent event) {
		super.onPress(event);
		activity.onButtonMessage(button.getMessageId());
	}

	@Override
	public void onRelease(MotionEvent event) {
		// The release puts the light out, so the current mode button is lit again.
		super.onRelease(event);
		activity.buttonController.refresh();
	}
}
