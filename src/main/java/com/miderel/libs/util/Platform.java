package com.miderel.libs.util;

import android.os.Build;

public final class Platform {

  private Platform() {
  }

  /**
   * Ice Cream Sandwich (API 14) or later.
   */
  public static boolean isIcs() {
    return Build.VERSION.SDK_INT >= 14;
  }

  /**
   * Roboto is the system font from Ice Cream Sandwich on, so the buttons use it there.
   */
  public static boolean useRobotoFont() {
    return isIcs();
  }
}
