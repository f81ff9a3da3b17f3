package com.miderel.apps.mpa.ui.views.lcd;

import android.graphics.Canvas;
import android.os.Parcelable;

/**
 * Draws the content of an LcdScreen. It is parcelled with the screen's state and attached to the
 * restored screen.
 */
public abstract class LcdScreenRenderer implements Parcelable {

    protected LcdScreen screen;

    public void attach(LcdScreen screen) {
        this.screen = screen;
    }

    public abstract void draw(Canvas canvas);

    @Override
    public int describeContents() {
        return 0;
    }
}
