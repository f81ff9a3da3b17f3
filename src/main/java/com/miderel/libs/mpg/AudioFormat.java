package com.miderel.libs.mpg;

import android.media.AudioTrack;

/**
 * 16-bit PCM at a sample rate, mono or stereo.
 */
public final class AudioFormat {

  private final int sampleRate;
  private final boolean stereo;

  public AudioFormat(int sampleRate, boolean stereo) {
    this.sampleRate = sampleRate;
    this.stereo = stereo;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public boolean isStereo() {
    return stereo;
  }

  /**
   * Bytes per frame: 2 per channel.
   */
  public int getFrameSize() {
    return stereo ? 4 : 2;
  }

  /**
   * The smallest buffer in bytes that a streaming track of this format needs at rate Hz.
   */
  public int getBufferSize(int rate) {
    return AudioTrack.getMinBufferSize(rate,
        stereo ? android.media.AudioFormat.CHANNEL_OUT_STEREO : android.media.AudioFormat.CHANNEL_OUT_MONO,
        android.media.AudioFormat.ENCODING_PCM_16BIT);
  }

  /**
   * Byte position of the frame at ms; e.g. 500 ms at 44100 Hz stereo is 88200.
   */
  public int getByteOffset(int ms) {
    return (int) ((long) ms * sampleRate / 1000) * getFrameSize();
  }

  public int getFrameCount(float seconds) {
    return Math.round(seconds * sampleRate);
  }
}
