package org.renvaren.app.android.scripture;

/**
 * The layouts that the code inflates.
 */
public class Layouts {
    public static final int popup_select = R.layout.popup_select;
    public static final int popup_fontsize = R.layout.popup_fontsize;
    public static final int search_results_item = R.layout.search_results_item;
    public static final int search = R.layout.search;
}
