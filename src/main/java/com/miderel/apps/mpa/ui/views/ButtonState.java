/*
 * Holds what a button shows and tells listeners of each change. A caption change calls
 * onLayoutChanged and then onStateChanged on each listener; pressed and progress changes call only
 * onStateChanged.
 */
package com.miderel.apps.mpa.ui.views;

import com.miderel.apps.mpa.ui.drawing.ButtonStateListener;
import com.miderel.libs.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What a button shows: its caption, whether it is pressed, and the progress (0 to 1) of its glow.
 * Each change is told to the listeners.
 */
public final class ButtonState {

	private final List<ButtonStateListener> listeners = new ArrayList<ButtonStateListener>();
	private String caption = "";
	private boolean pressed;
	private float progress;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
		// Loops over a copy so a listener may add or remove listeners during its callback. Layout
		// comes first so the redraw uses the new caption.
		for (ButtonStateListener listener : new ArrayList<ButtonStateListener>(listeners)) {
			listener.onLayoutChanged(this);
			listener.onStateChanged(this);
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
		changed();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// For example, 1.4 is stored as 1 and -0.2 as 0.
		this.progress = MathUtils.clamp(progress, 0f, 1f);
		changed();
	}

	public void addListener(ButtonStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ButtonStateListener listener) {
		listeners.remove(listener);
	}

	private void changed() {
		for (ButtonStateListener listener : new ArrayList<ButtonStateListener>(listeners))
			listener.onStateChanged(this);
	}
}
