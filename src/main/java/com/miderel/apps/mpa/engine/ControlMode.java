package com.miderel.apps.mpa.engine;

/**
 * The control pages of the sequencer screen.
 */
public enum ControlMode {
  PADS,
  SETTINGS,
  KEYBOARD
}
