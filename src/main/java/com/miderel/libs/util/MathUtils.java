/*
 * Bound and pick helpers for int and float. clamp returns min below the range and max above it, so
 * clamp(12, 0, 10) is 10.
 */
package com.miderel.libs.util;

public final class MathUtils {

  private MathUtils() {
  }

  public static int clamp(int value, int min, int max) {
    return value < min ? min : (value > max ? max : value);
  }

  public static float clamp(float value, float min, float max) {
    return value < min ? min : (value > max ? max : value);
  }

  public static int max(int a, int b) {
    return a > b ? a : b;
  }

  public static float min(float a, float b) {
    return a < b ? a : b;
  }
}
