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
     * Returns null when no layer has this id.
     */
    public ChildButton get(int id) {
        for (ChildButton button : buttons) {
            if (button.getId() == id)
                return button;
        }
        return null;
    }

    /**
     * Frees the bitmaps. The layers stay, and each paints itself again when it is next drawn, as
     * a view that is attached again draws without being resized.
     */
    public void clear() {
        for (ChildButton button : buttons)
            button.recycle();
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
