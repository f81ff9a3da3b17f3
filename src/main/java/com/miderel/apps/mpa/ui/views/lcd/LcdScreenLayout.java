package com.miderel.apps.mpa.ui.views.lcd;

/**
 * The grid that a model's text is laid out on.
 */
public final class LcdScreenLayout {

    private final LcdScreenModel model;

    public LcdScreenLayout(LcdScreenModel model) {
        this.model = model;
    }
}
