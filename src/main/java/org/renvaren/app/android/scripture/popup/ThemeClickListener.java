/*
 * Applies the color theme named in a theme button's tag. A blank tag does nothing. Otherwise the
 * store is updated and the activity notified only when the theme differs from the current one, and
 * the popup always closes.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

class ThemeClickListener implements View.OnClickListener {

	/**
	 * Switches the color theme when a theme button is clicked.
	 */
	final SelectionPopup selectionPopup;

	ThemeClickListener(SelectionPopup selectionPopup) {
		this.selectionPopup = selectionPopup;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView)v;
		String theme = (String)tv.getTag();
		if(StringUtils.isNotBlank(theme)) {
			if(!theme.equals(selectionPopup.project.getStore().getColorTheme())) {
				selectionPopup.project.getStore().setColorTheme(theme);
				selectionPopup.textConfigListener.onColorThemeChanged();
			}
			selectionPopup.dismiss();
		}
	}

}
