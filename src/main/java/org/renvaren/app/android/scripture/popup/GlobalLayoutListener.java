/*
 * Records the on-screen rectangle of each popup button after layout, filling the popup's
 * cardBounds map that touch highlighting and scroll resets read. The layoutCached flag is cleared
 * whenever a popup is built, so bounds are measured on the first layout pass only.
 */
package org.renvaren.app.android.scripture.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Iterator;

import org.renvaren.app.android.common.components.PopupButton;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener

{
	final SelectionPopup popup;

	GlobalLayoutListener(SelectionPopup popup) {
		this.popup = popup;
	}

	/**
	 * Get the bounds of the view on screen.
	 * @param v
	 * @return Rect
	 */
	private Rect boundsOf(View v) {
		int[] topLeftLocationOnScreen = new int[2];
		v.getLocationOnScreen(topLeftLocationOnScreen);
		Rect bounds = new Rect();
		bounds.left = topLeftLocationOnScreen[0];
		bounds.top = topLeftLocationOnScreen[1];
		// Right and bottom are left and top plus the view's size, so a 100x100 view at (10,200)
		// gives (10,200,110,300).
		bounds.right = (bounds.left + v.getWidth());
		bounds.bottom = (bounds.top + v.getHeight());

		return bounds;
	}

	@Override
	public void onGlobalLayout() {
		/**
		 *    Caches the screen bounds of all buttons once
		 */
		if(!popup.layoutCached) {
			popup.cardBounds.clear();
			Iterator it = popup.buttons.iterator();
			while(it.hasNext()) {
				PopupButton button = (PopupButton)it.next();
				Rect rc = boundsOf(button);
				popup.cardBounds.put(button, rc);
			}
			popup.layoutCached = true;
		}
	}
}
