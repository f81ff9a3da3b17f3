package com.miderel.apps.mpa.ui.graphics;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached layers of one view, looked up by their ids.
 */
public final class ButtonGroup {

    private final List<ChildButton> buttons = new ArrayList<ChildButton>();

    public void add(ChildButton button) {
        buttons.add(button);
    }

    /**
     * Returns null when no layer has this id, e.g. after clear.
     */
    public ChildButton get(int id) {
        for (ChildButton button : buttons) {
            if (button.getId() == id)
                return button;
        }
        return null;
    }

    /**
     * Frees the bitmaps and forgets every layer.
     */
    public void clear() {
        for (ChildButton button : buttons)
            button.recycle();
        buttons.clear();
    }

    /**
     * Views of no size have nothing to draw, so their layers are left as they are.
     */
    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            for (ChildButton button : buttons)
                button.resize(width, height);
        }
    }
}
