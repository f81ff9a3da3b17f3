package com.miderel.apps.mpa.engine;

import android.os.Environment;

import java.io.File;

/**
 * Owns the audio tracks and knows the folders the app reads and writes under
 * <external storage>/MPA.
 */
public final class Engine {

  private final AudioTrackManager audioTrackManager = new AudioTrackManager();

  /**
   * Each folder is created when it is asked for.
   */
  private static String getDirectory(String name) {
    File dir = new File(Environment.getExternalStorageDirectory(), "MPA/" + name);
    dir.mkdirs();
    return dir.getPath();
  }

  public static String getModelDirectory() {
    return getDirectory("projects");
  }

  public static String getExportDirectory() {
    return getDirectory("export");
  }

  public static String getTempDirectory() {
    return getDirectory("tmp");
  }

  public static String getSamplesDirectory() {
    return getDirectory("samples");
  }

  public AudioTrackManager getAudioTrackManager() {
    return audioTrackManager;
  }
}
