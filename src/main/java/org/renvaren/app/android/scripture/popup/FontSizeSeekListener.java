package org.renvaren.app.android.scripture.popup;

import android.widget.SeekBar;

/**
 *    This listener class is used to handle the events of seek bar change if the font size is changed by the user.
 */
class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final SelectionPopup popup;

	FontSizeSeekListener(SelectionPopup popup) {
		this.popup = popup;
	}

	/**
	 * The font size is the minimum plus progress, so progress 0 is the minimum. Every change is
	 * passed on, including those during a drag.
	 */
	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		/**
		 *     As per the progress of seek bar change the font size of text
		 */
		popup.project.getStore().setFontSize(popup.project.getStore().getMinTextSize() + progress);
		popup.textConfigListener.onFontSizeChanged();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		/**
		 *    No task required to be executed at the start of the seekBar change
		 */
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		/**
		 *    No task required to be executed at the end of seekBar change
		 */
	}
}
