package com.miderel.libs.mpg;

/**
 * The audio data is in a form that cannot be decoded.
 */
public final class DecoderException extends Exception {

  private static final long serialVersionUID = 1L;

  public DecoderException(String message) {
    super(message);
  }
}
