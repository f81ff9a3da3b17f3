/*
 * Wraps android.media.AudioTrack creation for 16-bit PCM on the music stream, in mono or stereo by
 * flag. A track that the platform reports as uninitialised is released at once and turned into an
 * AudioSystemException naming the rate, so callers get back only initialised tracks.
 */
package com.miderel.apps.mpa.engine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.miderel.apps.mpa.model.AudioSystemException;

/**
 * Creates and releases the 16-bit PCM tracks that the voices play on.
 */
public final class AudioTrackManager {

  public AudioTrack createTrack(int sampleRate, boolean stereo, int bufferSize, int mode)
      throws AudioSystemException {
    AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
        stereo ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
        AudioFormat.ENCODING_PCM_16BIT, bufferSize, mode);
    if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
      track.release();
      throw new AudioSystemException("AudioTrack could not be initialised at " + sampleRate + " Hz");
    }
    return track;
  }

  public void releaseTrack(AudioTrack track) {
    track.release();
  }
}
