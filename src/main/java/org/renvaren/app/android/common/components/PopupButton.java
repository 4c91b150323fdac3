/*
 * Keeps the first background colour it is ever given as its own colour, while later colours still
 * show.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.TextView;

/**
 * A popup's button. It keeps the first background colour it is given as its own, so a touch
 * highlight can be undone.
 */
public class PopupButton extends TextView {

    private boolean backColorSet;
    private int backColor;

    public PopupButton(Context context) {
        super(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the first call is recorded; until then getBackColor gives 0.
        if (!backColorSet) {
            backColor = color;
            backColorSet = true;
        }
        super.setBackgroundColor(color);
    }

    public int getBackColor() {
        return backColor;
    }
}
