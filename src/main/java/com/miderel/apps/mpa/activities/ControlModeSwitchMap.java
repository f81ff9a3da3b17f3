/*
 * Fills a static table indexed by ControlMode ordinal with fixed case numbers, PADS 1, SETTINGS 2,
 * KEYBOARD 3, once at class load.
 */
package com.miderel.apps.mpa.activities;

import com.miderel.apps.mpa.engine.ControlMode;

// Maps ControlMode constants to switch case indices.
final class ControlModeSwitchMap {
	
	/**
	 * Any constant not assigned below stays 0.
	 */
	static final int[] CONTROL_MODE_CASES = new int[ControlMode.values().length];

	static {
		try {
			CONTROL_MODE_CASES[ControlMode.PADS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			CONTROL_MODE_CASES[ControlMode.SETTINGS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			CONTROL_MODE_CASES[ControlMode.KEYBOARD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
