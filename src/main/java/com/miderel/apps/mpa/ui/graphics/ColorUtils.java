package com.miderel.apps.mpa.ui.graphics;

import android.graphics.Color;

import com.miderel.libs.util.MathUtils;

/**
 * Colour arithmetic on ARGB ints; each keeps the alpha unless it sets it.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Multiplies red, green and blue by factor, each capped at 255.
     */
    public static int scale(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    /**
     * Multiplies the saturation by factor, capped at 1.
     */
    public static int saturate(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(1f, hsv[1] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Darkens towards black: level 1 keeps the colour, level 0 is black.
     */
    public static int shade(int color, float level) {
        return scale(color, MathUtils.clamp(level, 0f, 1f));
    }

    /**
     * Lightens towards white: factor 1 keeps the colour, 1.5 goes half way to white, 2 is white.
     */
    public static int tint(int color, float factor) {
        float amount = MathUtils.clamp(factor - 1f, 0f, 1f);
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) + (255 - Color.red(color)) * amount),
                Math.round(Color.green(color) + (255 - Color.green(color)) * amount),
                Math.round(Color.blue(color) + (255 - Color.blue(color)) * amount));
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
