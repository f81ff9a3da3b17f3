package com.miderel.apps.mpa.ui.drawing;

import com.miderel.apps.mpa.ui.views.ButtonState;

public interface ButtonStateListener {

	/**
	 * The pressed flag, the progress or the caption changed.
	 */
	void onStateChanged(ButtonState state);

	/**
	 * The caption changed, so what is drawn from it must be laid out again.
	 */
	void onLayoutChanged(ButtonState state);
}
