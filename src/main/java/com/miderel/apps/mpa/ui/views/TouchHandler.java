package com.miderel.apps.mpa.ui.views;

import android.view.MotionEvent;

/**
 * What a button does when it is pressed and released.
 */
public interface TouchHandler {

	void onPress(MotionEvent event);

	void onRelease(MotionEvent event);
}
