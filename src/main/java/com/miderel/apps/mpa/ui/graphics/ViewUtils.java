package com.miderel.apps.mpa.ui.graphics;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sizes given in inches turned into pixels of the screen, and touch helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int scaleX(Context context, float inches) {
        return Math.round(inches * metrics(context).xdpi);
    }

    public static int scaleY(Context context, float inches) {
        return Math.round(inches * metrics(context).ydpi);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int toPixels(Context context, float inches) {
        return Math.round(inches * metrics(context).densityDpi);
    }

    /**
     * Like toPixels, and grown by the user's font size setting.
     */
    public static float toScaledPixels(Context context, float inches) {
        DisplayMetrics metrics = metrics(context);
        return inches * metrics.densityDpi * metrics.scaledDensity / metrics.density;
    }

    /**
     * x and y are in the view's own coordinates.
     */
    public static boolean isTouchInside(View view, int x, int y) {
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }
}
