package com.miderel.libs.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

  private IoUtils() {
  }

  /**
   * Closes c if it is not null; a failure to close is ignored.
   */
  public static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException e) {
        // ignored
      }
    }
  }
}
