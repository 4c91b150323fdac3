/*
 * Receives every scroll of an ObservableScrollView, with its new and old offsets.
 */
package org.renvaren.app.android.common.components;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
