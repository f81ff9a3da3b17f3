package com.miderel.apps.mpa.ui.graphics;

import android.graphics.Canvas;

/**
 * Draws the layers of a view that ChildButtons cache.
 */
public interface ButtonDrawer {

    void drawLayer(int layer, Canvas canvas, int width, int height);
}
