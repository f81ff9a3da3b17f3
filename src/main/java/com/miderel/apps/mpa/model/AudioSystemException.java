package com.miderel.apps.mpa.model;

/**
 * The audio system refused a track or its data.
 */
public final class AudioSystemException extends Exception {

  private static final long serialVersionUID = 1L;

  public AudioSystemException(String message) {
    super(message);
  }
}
