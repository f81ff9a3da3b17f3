/*
 * Playback handle for one sound: trigger, stop, volume, rate and release.
 */
package com.miderel.apps.mpa.model;

public interface Voice {

  public void release();

  public void setRate(float rate);

  public void setVolume(float leftVolume, float rightVolume);

  public void trigger();

  public void stop();
}
