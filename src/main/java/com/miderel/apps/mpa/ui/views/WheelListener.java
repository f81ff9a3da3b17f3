package com.miderel.apps.mpa.ui.views;

public interface WheelListener {

    /**
     * The wheel moved by ticks, before onWheelChanged.
     */
    void onWheelJump(WheelModel wheel, int ticks);

    void onWheelChanged(WheelModel wheel);
}
