package com.miderel.libs.decoder;

import com.miderel.libs.mpg.AudioFormat;

/**
 * A WAV stream whose header has been read: its format and the length of its data chunk.
 */
public final class Decoder {

  private final AudioFormat format;
  private final int dataLength;

  Decoder(AudioFormat format, int dataLength) {
    this.format = format;
    this.dataLength = dataLength;
  }

  public AudioFormat getFormat() {
    return format;
  }

  int getDataLength() {
    return dataLength;
  }
}
