/*
 * Drives the search screen under Robolectric, starting from the main activity. Before each test
 * the activity is built, menu item 1 is selected, and the fragment tagged "search" is looked up to
 * get its view. The helpers type a query and click the search button, then read single rows
 * through the list adapter and the status text. The assertions check that list, the project's
 * saved search text and history, and the status line.
 */
package org.renvaren.app.android.scripture;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.scripture.SearchResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The search screen, opened from the main screen's Search menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private View screen;

    @Before
    public void openSearch() {
        // setup() takes the activity through create, start and resume, so the options handler and
        // the fragment manager are live before the menu item is chosen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        // Runs the work posted to the main looper, such as the fragment transaction the menu item
        // starts, so findFragmentByTag can see the fragment.
        ShadowLooper.idleMainLooper();
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("search");
        screen = search.getView();
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.searchText)).setText(text);
        // The tests read the results straight after this click without idling the looper, so they
        // depend on the search finishing inside the click.
        screen.findViewById(R.id.searchButton).performClick();
    }

    private String row(int position, int id) {
        ListView list = screen.findViewById(R.id.searchResults);
        // Asks the adapter for a new row view (no convert view) and reads one TextView from it, so
        // a row can be checked without layout or scrolling.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private String status() {
        return ((TextView) screen.findViewById(R.id.searchStatus)).getText().toString();
    }

    @Test
    public void findsVersesInSeveralBooks() {
        assertEquals("Search", ((EditText) screen.findViewById(R.id.searchText)).getHint().toString());
        search("BEGINNING");

        ListAdapter results = ((ListView) screen.findViewById(R.id.searchResults)).getAdapter();
        // The query is upper case and the verse text is not, so matching ignores case; three
        // verses across more than one book match.
        assertEquals(3, results.getCount());
        assertEquals("Genesis 1:1", row(0, R.id.item_reference));
        assertEquals("In the beginning, God created the heavens and the earth.", row(0, R.id.item_context));
        assertEquals("John 1:2", row(2, R.id.item_reference));
        // History entry 1 is a SearchResult whose context HTML bolds the match in the verse's own
        // case, not the query's.
        assertEquals("In the <b>beginning</b> was the Word, and the Word was with God, and the Word was God.",
                ((SearchResult) activity.getProject().getHistory().get(1)).getContextHtml());
        assertEquals("BEGINNING", activity.getProject().getSearchText());
        assertEquals("", status());
    }

    @Test
    public void showsWhenNothingMatches() {
        search("zebra");
        assertEquals(0, ((ListView) screen.findViewById(R.id.searchResults)).getAdapter().getCount());
        assertEquals("No matches found", status());
    }

    @Test
    public void blankTextRunsNoSearch() {
        search("  ");
        // A query of only spaces counts as blank, so no history list is made and no adapter is set
        // on the list.
        assertNull(activity.getProject().getHistory());
        assertNull(((ListView) screen.findViewById(R.id.searchResults)).getAdapter());
        assertEquals("", status());
    }
}
