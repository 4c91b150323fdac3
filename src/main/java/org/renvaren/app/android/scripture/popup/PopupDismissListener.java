/*
 * Sends dismissals of the window, such as an outside touch, through SelectionPopup.dismiss so its
 * window reference is cleared and isShowing turns false.
 */
package org.renvaren.app.android.scripture.popup;

import android.widget.PopupWindow;

/**
 * Handle the events of dismiss window.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final SelectionPopup popup;

	PopupDismissListener(SelectionPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.dismiss();
	}
}
