package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

/**
 * Listener class for book click events; the button id is the index of the book.
 */
class BookClickListener implements View.OnClickListener {

	final SelectionPopup selPopup;
	
	BookClickListener(SelectionPopup selPopup) {
		this.selPopup = selPopup;
	}

	/**
	 * The id is the index in the full book list. The popup is dismissed before the listener is
	 * told.
	 */
	@Override
	public void onClick(View v) {
		TextView tv = (TextView)v;
		int id = tv.getId();
		selPopup.dismiss();
		selPopup.selectBook(id);
	
	}
}
