package org.renvaren.app.android.scripture.popup;

public interface OnTextConfigChangeListener {
	/**
	 * Called after the store's font size has been set from the seek bar.
	 */
	void onFontSizeChanged();
	
	/**
	 * Called when the color theme has been changed
	 */
	void onColorThemeChanged();
}
