package com.miderel.apps.mpa.ui.views;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of size ticks; its offset, the tick at the left edge, stays in 0..size-1 and wraps.
 */
public final class WheelModel {

    private final int size;
    private final List<WheelListener> listeners = new ArrayList<WheelListener>();
    private int offset = 0;

    public WheelModel(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public void spin(int ticks) {
        offset = ((offset + ticks) % size + size) % size;
        for (WheelListener listener : listeners) {
            listener.onWheelJump(this, ticks);
            listener.onWheelChanged(this);
        }
    }

    public void addListener(WheelListener listener) {
        listeners.add(listener);
    }
}
