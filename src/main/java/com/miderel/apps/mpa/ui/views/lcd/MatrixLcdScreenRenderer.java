package com.miderel.apps.mpa.ui.views.lcd;

import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Draws each line of the model's text from the first column of its row.
 */
public final class MatrixLcdScreenRenderer extends LcdScreenRenderer {

    public static final Parcelable.Creator<MatrixLcdScreenRenderer> CREATOR = new Parcelable.Creator<MatrixLcdScreenRenderer>() {
        @Override
        public MatrixLcdScreenRenderer createFromParcel(Parcel source) {
            return new MatrixLcdScreenRenderer(null);
        }

        @Override
        public MatrixLcdScreenRenderer[] newArray(int size) {
            return new MatrixLcdScreenRenderer[size];
        }
    };

    public MatrixLcdScreenRenderer(LcdScreen screen) {
        attach(screen);
    }

    @Override
    public void draw(Canvas canvas) {
        LcdScreenModel model = screen.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            String line = model.getLine(row);
            if (line != null)
                screen.drawLabel(canvas, line, screen.getCharX(0), screen.getCharY(row), false, true, false);
        }
    }

    /**
     * Holds nothing but its screen, which is attached again after restore.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
