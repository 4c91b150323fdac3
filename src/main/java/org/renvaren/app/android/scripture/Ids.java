package org.renvaren.app.android.scripture;

/**
 * The view ids that the code looks up.
 */
public class Ids {
    public static final int rows = R.id.rows;
    public static final int scrollView = R.id.scrollView;
    public static final int insideView = R.id.insideView;
    public static final int seekBar1 = R.id.seekBar1;
    public static final int item_reference = R.id.item_reference;
    public static final int item_context = R.id.item_context;
    public static final int searchText = R.id.searchText;
    public static final int searchButton = R.id.searchButton;
    public static final int searchStatus = R.id.searchStatus;
    public static final int searchResults = R.id.searchResults;
}
