package com.miderel.libs.util;

public final class DeviceCapabilities {

  private DeviceCapabilities() {
  }

  /**
   * A device with more than one processor core counts as high performance.
   */
  public static boolean isHighPerformance() {
    return Runtime.getRuntime().availableProcessors() > 1;
  }
}
