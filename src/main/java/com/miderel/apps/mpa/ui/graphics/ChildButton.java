package com.miderel.apps.mpa.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One cached layer of a view: a bitmap that its ButtonDrawer paints again whenever it is resized.
 */
public final class ChildButton {

    private final int id;
    private final ButtonDrawer drawer;
    private Bitmap bitmap;
    private int width;
    private int height;

    public ChildButton(int id, ButtonDrawer drawer) {
        this.id = id;
        this.drawer = drawer;
    }

    public int getId() {
        return id;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        recycle();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawer.drawLayer(id, new Canvas(bitmap), width, height);
    }

    /**
     * Draws nothing until the layer has a size. A layer whose bitmap was freed is painted again at
     * its last size.
     */
    public void draw(Canvas canvas, int x, int y) {
        if (bitmap == null && width > 0)
            resize(width, height);
        if (bitmap != null)
            canvas.drawBitmap(bitmap, x, y, null);
    }

    void recycle() {
        if (bitmap != null)
            bitmap.recycle();
        bitmap = null;
    }
}
