package org.renvaren.app.android.scripture.popup;

/**
 * Must be implemented by the activity passed to SelectionPopup.
 */
public interface OnSelectListener {

	/**
	 * Called when a book is selected.
	 * @param bookIndex index of the book in the book list
	 */
	void onBookSelected(int bookIndex);

	/**
	 * Called when a chapter is selected.
	 * @param chapter chapter number, 0 for the introduction
	 */
	void onChapterSelected(int chapter);

}
