/*
 * Turns touches on a CustomImageView, fed in by a GestureDetector, into screen-tap callbacks; only
 * a single tap does anything, and it reaches the view's OnScreenTapListener.
 */
package org.renvaren.app.android.common.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Passes a single tap on a CustomImageView to its OnScreenTapListener, when one is set.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final CustomImageView view;

    GestureListener(CustomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Taking the down event lets the rest of the gesture arrive.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The listener is read on each tap, so one set after this object was made is still called;
        // with none, the tap is reported as unhandled.
        OnScreenTapListener listener = view.getOnScreenTapListener();
        if (listener != null) {
            listener.onScreenTap();
            return true;
        }
        return false;
    }
}
