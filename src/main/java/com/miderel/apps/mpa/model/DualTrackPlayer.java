/*
 * Plays one PCM buffer as a Voice, using two static-mode AudioTracks that both hold the same data.
 * Each trigger stops the current track and starts the other one from the beginning, so retriggers
 * alternate between the pair. create fills and warms up both tracks, and if a step fails it
 * releases whatever tracks it already created. Rate and volume go to both tracks, so whichever
 * plays next already has them.
 */
package com.miderel.apps.mpa.model;

import android.media.AudioTrack;
import android.os.SystemClock;

import com.miderel.apps.mpa.engine.AudioTrackManager;
import com.miderel.libs.mpg.AudioFormat;

public final class DualTrackPlayer implements Voice {

  private final AudioTrackManager trackManager;
  private final AudioTrack trackA;
  private final AudioTrack trackB;
  private final AudioFormat format;
  private AudioTrack activeTrack;

  private DualTrackPlayer(AudioTrackManager trackManager, AudioTrack trackA, AudioTrack trackB, AudioFormat format) {
    this.trackManager = trackManager;
    this.trackA = trackA;
    this.trackB = trackB;
    this.format = format;
    // Starts on trackB so the first trigger swaps to trackA.
    activeTrack = trackB;
  }

  public static Voice create(AudioTrackManager trackManager, AudioFormat format, byte[] buffer) throws AudioSystemException {
    AudioTrack trackA = trackManager.createTrack(format.getSampleRate(), format.isStereo(), buffer.length,
      AudioTrack.MODE_STATIC);
    AudioTrack trackB = null;
    try {
      writeData(trackA, buffer);
      warmUp(trackA);
      trackB = trackManager.createTrack(format.getSampleRate(), format.isStereo(), buffer.length,
          AudioTrack.MODE_STATIC);
      writeData(trackB, buffer);
      warmUp(trackB);
    } catch (AudioSystemException e) {
      // No player owns the tracks yet, so they are released here.
      trackManager.releaseTrack(trackA);
      if (trackB != null)
        trackManager.releaseTrack(trackB);
      throw e;
    }
    return new DualTrackPlayer(trackManager, trackA, trackB, format);
  }

  /**
   * Plays the track muted four times for 50 ms each, then sets full volume. This blocks the caller
   * for about 200 ms per track.
   */
  private static void warmUp(AudioTrack track) {
    track.setStereoVolume(0, 0);
    for (int i = 0; i < 4; i++) {
      track.play();
      SystemClock.sleep(50);
      track.stop();
    }
    track.setStereoVolume(1, 1);
  }

  private static void writeData(AudioTrack track, byte[] buffer) throws AudioSystemException {
    // A negative return is AudioTrack's error code; only that case is treated as failure.
    int written = track.write(buffer, 0, buffer.length);
    if (written < 0)
      throw new AudioSystemException("AudioTrack.write() failed: " + written);
  }

  private void swapActiveTrack() {
    if (activeTrack == trackB)
      activeTrack = trackA;
    else
      activeTrack = trackB;
  }

  @Override
  public void release() {
    trackManager.releaseTrack(trackA);
    trackManager.releaseTrack(trackB);
  }

  @Override
  public void setRate(float rate) {
    // The new rate scales the format's sample rate, so 44100 Hz at 0.5 gives 22050 Hz.
    int hz = Math.round(format.getSampleRate() * rate);
    trackA.setPlaybackRate(hz);
    trackB.setPlaybackRate(hz);
  }

  @Override
  public void setVolume(float leftVolume, float rightVolume) {
    trackA.setStereoVolume(leftVolume, rightVolume);
    trackB.setStereoVolume(leftVolume, rightVolume);
  }

  @Override
  public void trigger() {
    stopActiveTrack();
    swapActiveTrack();
    // A static track has to reload its data and rewind its play head before it can play again
    // after being stopped.
    activeTrack.reloadStaticData();
    activeTrack.setPlaybackHeadPosition(0);
    activeTrack.play();
  }

  @Override
  public void stop() {
    stopActiveTrack();
  }

  private void stopActiveTrack() {
    activeTrack.stop();
  }
}
