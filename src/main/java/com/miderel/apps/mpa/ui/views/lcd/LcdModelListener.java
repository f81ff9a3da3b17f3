/*
 * Called by LcdScreenModel after each change to its light or a line.
 */
package com.miderel.apps.mpa.ui.views.lcd;

public interface LcdModelListener {

    void onModelChanged(LcdScreenModel model);
}
