package com.miderel.apps.mpa.model.song;

import java.io.Serializable;

/**
 * The arrangement of a project's sequences, saved with the model.
 */
public final class Song implements Serializable {

  private static final long serialVersionUID = 1L;
}
