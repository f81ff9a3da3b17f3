package com.miderel.apps.mpa.model.audioscan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the audio files found in the samples folder, in file-name order.
 */
public final class AudioFiles implements Serializable {

  private static final long serialVersionUID = 1L;
  private List paths = new ArrayList();

  public void add(String path) {
    paths.add(path);
  }

  public List getPaths() {
    return paths;
  }
}
