/*
 * Keeps the reference and context text views of one search result row with the
 * SearchResultsAdapter that owns it; only the adapter is fixed at construction.
 */
package org.renvaren.app.android.scripture.adapter;

import android.widget.TextView;

/**
 * The views of a search result row.
 */
class ViewHolder {
    final SearchResultsAdapter adapter;
    TextView referenceText;
    TextView contextText;

    ViewHolder(SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }
}
