package com.miderel.apps.mpa.engine;

import android.os.Environment;

import com.miderel.apps.mpa.model.audioscan.AudioFiles;

import java.io.File;
import java.util.Arrays;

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

  /**
   * The WAV files in the samples folder, in file-name order.
   */
  public AudioFiles findAudioFiles() {
    AudioFiles files = new AudioFiles();
    String directory = getSamplesDirectory();
    String[] names = new File(directory).list();
    if (names != null) {
      Arrays.sort(names);
      for (String name : names) {
        if (name.toLowerCase().endsWith(".wav"))
          files.add(directory + "/" + name);
      }
    }
    return files;
  }

  public AudioTrackManager getAudioTrackManager() {
    return audioTrackManager;
  }
}
