/*
 * Callback that GestureListener calls when a CustomImageView is tapped once.
 */
package org.renvaren.app.android.common.components;

public interface OnScreenTapListener {

    /**
     * Called when the view is tapped once.
     */
    void onScreenTap();
}
