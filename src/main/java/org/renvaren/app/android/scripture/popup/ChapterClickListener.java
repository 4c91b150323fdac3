/*
 * Turns a tap on a chapter button into a chapter selection. The button tag holds either the intro
 * marker, which maps to 0, or a chapter number string, which is parsed. The popup closes before
 * the selection is passed on.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

/**
 * Listener class for chapter click events; the introduction is chapter 0.
 */
class ChapterClickListener implements View.OnClickListener {
	final SelectionPopup selPopup;
	
	ChapterClickListener(SelectionPopup selPopup) {
		this.selPopup = selPopup;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView)v;
		String tag =  (String) tv.getTag();
		int id = 0;
		if(!tag.equals(SelectionPopup.introTag))
		{
			id = Integer.parseInt(tag);
		}
		selPopup.dismiss();
		selPopup.selectChapter(id);
	}
}
