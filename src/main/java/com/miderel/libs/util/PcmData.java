package com.miderel.libs.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoded 16-bit PCM frames and the rate they were recorded at.
 */
public final class PcmData {

  private final int sampleRate;
  private final byte[] data;

  public PcmData(int sampleRate, byte[] data) {
    this.sampleRate = sampleRate;
    this.data = data;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public void writeTo(OutputStream output) throws IOException {
    output.write(data);
  }
}
