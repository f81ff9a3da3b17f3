package com.miderel.apps.mpa.model.streamer;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads 16-bit mono PCM and hands it on as stereo: each 2-byte frame is written twice, once per
 * channel, so the output is twice as long as the input.
 */
public final class MonoToStereoInputStream extends FilterInputStream {

  public MonoToStereoInputStream(InputStream in) {
    super(in);
  }

  /**
   * Reads until len bytes of stereo are filled or the input ends; len is rounded down to whole
   * stereo frames.
   */
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    byte[] mono = new byte[len / 4 * 2];
    int read = 0;
    while (read < mono.length) {
      int n = in.read(mono, read, mono.length - read);
      if (n < 0)
        break;
      read += n;
    }
    if (read == 0 && mono.length > 0)
      return -1;
    read -= read % 2;
    for (int i = 0; i < read; i += 2) {
      int pos = off + i * 2;
      b[pos] = b[pos + 2] = mono[i];
      b[pos + 1] = b[pos + 3] = mono[i + 1];
    }
    return read * 2;
  }
}
