/*
 * Holds one decoded sound. Its PCM is written to a temp file when it is built and read back into
 * memory when it is activated, to create a DualTrackPlayer voice. Activation is counted: the first
 * activate creates the voice, each deactivate lowers the count, and the last one releases the
 * voice. play and stop throw unless the count is above zero. For stereo data, loadBytes keeps a
 * weak reference so later calls can reuse the array while it is still reachable.
 */
package com.miderel.apps.mpa.model;

import android.util.Log;

import com.miderel.apps.mpa.engine.Engine;
import com.miderel.apps.mpa.model.streamer.MonoToStereoInputStream;
import com.miderel.libs.decoder.Decoder;
import com.miderel.libs.decoder.DecoderFactory;
import com.miderel.libs.mpg.AudioFormat;
import com.miderel.libs.mpg.DecoderException;
import com.miderel.libs.util.IoUtils;
import com.miderel.libs.util.PcmData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class Sample {

  private static final String TAG = Sample.class.getSimpleName();
  private final int sampleRate;
  private final int bufferSize;
  private final Engine engine;
  private final File file;
  private final AudioFormat format;
  private final String name;
  private int activationCount = 0;
  private Voice voice = null;
  private final Object lock = new Object();
  /**
   * Cleared by the garbage collector once no caller holds the array; reads and writes go through
   * lock.
   */
  private WeakReference
        cachedBytes = null;

  public Sample(Engine engine, String name, AudioFormat format, PcmData pcm) throws IOException {
    this.engine = engine;
    this.name = name;
    this.format = format;
    sampleRate = pcm.getSampleRate();
    bufferSize = format.getBufferSize(sampleRate);
    file = writeTempFile(engine, name, pcm);
  }

  /**
   * The input stream is closed in every case, even when decoding fails.
   */
  public static Sample fromStream(Engine engine, String name, InputStream input) throws DecoderException, IOException {
    try {
      Decoder decoder = DecoderFactory.create(input);
      PcmData pcm = DecoderFactory.decode(decoder, input);
      return new Sample(engine, name, decoder.getFormat(), pcm);
    } finally {
      IoUtils.closeQuietly(input);
    }

  }

  private static File writeTempFile(Engine engine, String name, PcmData pcm)
      throws IOException {
    // deleteOnExit only backs up deleteTempFile, which removes the file directly.
    File file = File.createTempFile("sample", ".pcm", new File(engine.getTempDirectory()));
    file.deleteOnExit();
    FileOutputStream output = new FileOutputStream(file);
    try {
      pcm.writeTo(output);
    } finally {
      IoUtils.closeQuietly(output);
    }
    return file;
  }

  private boolean isCacheable() {
    return !format.isStereo();
  }

  /**
   * The voice is stopped before it is released, and the field is cleared so no one uses a released
   * voice.
   */
  private void deactivateVoice() {
    voice.stop();
    voice.release();
    voice = null;
  }

  private void checkActivated() {
    if (!isActivated())
      throw new IllegalStateException("Sample " + name + " not activated");
  }

  public synchronized void play(float gain, float rate) {
    checkActivated();
    voice.setVolume(gain, gain);
    voice.setRate(rate);
    voice.trigger();
  }

  public synchronized byte[] loadBytes() throws IOException {
    return loadBytes(false);
  }

  /**
   * With cloneStream set, mono data passes through MonoToStereoInputStream into an array twice the
   * file size, so a 1000-byte file gives 2000 bytes. For stereo data cloneStream changes nothing,
   * so the cached array fits either call.
   */
  public synchronized byte[] loadBytes(boolean cloneStream) throws IOException {
    byte[] bytes = null;
    if (!isCacheable()) {
      synchronized (lock) {
        if (cachedBytes != null)
          bytes = (byte[]) cachedBytes.get();
      }
    }
    if (bytes == null) {
      // Mono data is expanded to stereo, which doubles its size
      int length = (int) (cloneStream && !format.isStereo() ? file
          .length() * 2L : file.length());
      bytes = new byte[length];
      // An empty temp file is rejected instead of producing an empty voice.
      if (bytes.length == 0)
        throw new IllegalStateException(file + " length is 0");
      InputStream audio = new FileInputStream(file);
      if (cloneStream && !format.isStereo())
        audio = new MonoToStereoInputStream(audio);
      try {
        // A single read can return fewer bytes than asked for; the shortfall is only logged, and
        // the rest of the array stays zero.
        int read = audio.read(bytes);
        if (read != bytes.length)
          Log.w(TAG, "Actually read " + read + " bytes, expected "
              + bytes.length + " for " + name);
        if (!isCacheable())
          synchronized (lock) {
            cachedBytes = new WeakReference(bytes);
          }
      } finally {
        IoUtils.closeQuietly(audio);
      }
    }
    return bytes;
  }

  /**
   * If the sample is still active, the voice is torn down and the count is reset before the file
   * is deleted.
   */
  public synchronized void deleteTempFile() {
    if (isActivated()) {
      deactivateVoice();
      activationCount = 0;
      Log.w(TAG, "Sample " + name + " was not passivated manually");
    }
    if (!file.delete())
      Log.w(TAG, "Failed to delete tmp file " + file + " for " + name);
  }

  public synchronized boolean isActivated() {
    return activationCount > 0;
  }

  /**
   * Only the first activation loads the bytes and builds the voice. If creation throws, the count
   * is not raised.
   */
  public synchronized void activate() throws AudioSystemException, IOException {
    if (!isActivated()) {
      byte[] buffer = loadBytes();
      voice = DualTrackPlayer.create(engine.getAudioTrackManager(), format, buffer);
    }
    activationCount += 1;
  }

  /**
   * An extra deactivate only logs a warning, and the count never goes below zero.
   */
  public synchronized void deactivate() {
    if (!isActivated())
      Log.w(TAG, "Sample " + name + " not activated");
    else {
      activationCount -= 1;
      if (activationCount == 0)
        deactivateVoice();
    }
  }

  public synchronized void stop() {
    checkActivated();
    voice.stop();
  }
  public int getSampleRate() {
    return sampleRate;
  }
  public int getBufferSize() {
    return bufferSize;
  }
}
