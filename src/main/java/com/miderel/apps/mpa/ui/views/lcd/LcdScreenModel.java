package com.miderel.apps.mpa.ui.views.lcd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the LCD shows: its light level (0 dark to 1 fully lit) and one line of text per row. Values
 * are laid out on a grid of columns, titles on a coarser grid of cells. Listeners are told of each
 * change; they are not parcelled.
 */
public final class LcdScreenModel implements Parcelable {

    public static final Parcelable.Creator<LcdScreenModel> CREATOR = new Parcelable.Creator<LcdScreenModel>() {
        @Override
        public LcdScreenModel createFromParcel(Parcel source) {
            LcdScreenModel model = new LcdScreenModel(source.readInt(), source.readInt(), source.readInt());
            model.lightLevel = source.readFloat();
            source.readStringArray(model.lines);
            return model;
        }

        @Override
        public LcdScreenModel[] newArray(int size) {
            return new LcdScreenModel[size];
        }
    };

    private final List<LcdModelListener> listeners = new ArrayList<LcdModelListener>();
    private final int rowCount;
    private final int columnCount;
    private final int cellCount;
    private final String[] lines;
    private float lightLevel;

    public LcdScreenModel() {
        this(4, 20, 10);
    }

    public LcdScreenModel(int rowCount, int columnCount, int cellCount) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.cellCount = cellCount;
        this.lines = new String[rowCount];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCellCount() {
        return cellCount;
    }

    public float getLightLevel() {
        return lightLevel;
    }

    public void setLightLevel(float lightLevel) {
        this.lightLevel = lightLevel;
        changed();
    }

    /**
     * Returns null for a row that shows nothing.
     */
    public String getLine(int row) {
        return lines[row];
    }

    public void setLine(int row, String text) {
        lines[row] = text;
        changed();
    }

    public void addListener(LcdModelListener listener) {
        listeners.add(listener);
    }

    private void changed() {
        for (LcdModelListener listener : listeners)
            listener.onModelChanged(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowCount);
        dest.writeInt(columnCount);
        dest.writeInt(cellCount);
        dest.writeFloat(lightLevel);
        dest.writeStringArray(lines);
    }
}
