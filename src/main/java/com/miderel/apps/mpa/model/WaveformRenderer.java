/*
 * Draws a waveform of 16-bit, 44.1 kHz stereo PCM on a Canvas. It draws a dashed centre line, one
 * vertical line per pixel column for the sample at that point, and dashed vertical markers for the
 * slice positions.
 */
package com.miderel.apps.mpa.model;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.miderel.libs.mpg.AudioFormat;
import com.miderel.libs.util.MathUtils;

import java.io.IOException;

public final class WaveformRenderer {

  /**
   * Reads little-endian 16-bit left and right values, scales each by Short.MAX_VALUE and averages
   * them. -32768 comes out slightly below -1, so the result is clamped.
   */
  private static float readStereoSample(byte[] bytes, int pos) {
    float left = (short) (bytes[pos] & 0xFF | (bytes[pos + 1] & 0xFF) << 8);
    float right = (short) (bytes[pos + 2] & 0xFF | (bytes[pos + 3] & 0xFF) << 8);
    left /= Short.MAX_VALUE;
    right /= Short.MAX_VALUE;
    float value = left * 0.5f + right * 0.5f;
    return MathUtils.clamp(value, -1f, 1f);
  }

  public void draw(byte[] bytes, int offsetMs, int durationMs, int[] slices, AudioFormat format,
      Canvas canvas, Paint paint) throws IOException {
    if (format.getSampleRate() != 44100 || !format.isStereo() || format.getFrameSize() != 4)
      throw new IOException("unsupported format");
    int offset = format.getByteOffset(offsetMs);
    // For example, 500 ms gives 22050 samples, which on a 441-pixel-wide canvas is 50 samples per
    // pixel.
    int durationSamples = durationMs * format.getSampleRate() / 1000;
    float height = canvas.getHeight();
    float width = canvas.getWidth();
    float samplesPerPixel = durationSamples / width;
    float yMid = height / 2;
    paint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
    canvas.drawLine(0, yMid, width, yMid, paint);
    paint.setPathEffect(null);
    for (int x = 0; x < width; x++) {
      // Each column uses the single frame at its position, not a peak over the frames it covers.
      float value = readStereoSample(
          bytes,
          offset + Math.round(x * samplesPerPixel) * format.getFrameSize());
      canvas.drawLine(x, yMid, x, yMid - value * yMid, paint);
    }
    paint.setPathEffect(new DashPathEffect(new float[]{4, 2}, 0));
    for (int slice : slices) {
      // Slice values are divided by 1000 before getFrameCount, then scaled by samplesPerPixel to
      // get a pixel column.
      float sliceX = format.getFrameCount((float)slice / 1000) / samplesPerPixel;
      canvas.drawLine(sliceX, 0, sliceX, height, paint);
    }
    paint.setPathEffect(null);
  }
}
