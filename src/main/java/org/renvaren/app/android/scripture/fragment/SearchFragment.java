/*
 * The search dialog builds its view in onCreateView, styling each part from the project's UI
 * styles and putting the project's last search text in the box. The button runs search, which
 * scans every verse line of every chapter of the first collection's books, records each match in
 * the project's history and lists the history through SearchResultsAdapter. The search text and
 * results are kept in the project, not the fragment, so they outlast the dialog.
 */
package org.renvaren.app.android.scripture.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.renvaren.app.android.common.FontHelper;
import org.renvaren.app.android.common.components.Translations;
import org.renvaren.app.android.scripture.MainActivity;
import org.renvaren.app.android.scripture.R;
import org.renvaren.app.android.scripture.adapter.SearchResultsAdapter;
import org.renvaren.app.html.HtmlRenderer;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.Chapter;
import org.renvaren.app.scripture.Line;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.SearchResult;
import org.renvaren.app.scripture.VerseRange;
import org.renvaren.app.settings.AppSettings;

/**
 * The search screen: a search text and button, and the verses of the first collection that hold
 * the text, ignoring case.
 */
public class SearchFragment extends DialogFragment implements View.OnClickListener {

    private EditText searchText;
    private TextView status;
    private ListView results;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        Project project = activity.getProject();
        AppSettings store = project.getStore();
        View view = inflater.inflate(R.layout.search, container, false);
        view.setBackgroundColor(Color.parseColor(store.getBackgroundColor()));

        searchText = (EditText) view.findViewById(R.id.searchText);
        searchText.setHint(Translations.INSTANCE.get("Search_Text_Hint"));
        // Restores the last search, so a reopened dialog starts from it.
        searchText.setText(project.getSearchText());
        FontHelper.INSTANCE.setTextStyle(project, searchText, "ui.search.entry-text", activity);

        Button button = (Button) view.findViewById(R.id.searchButton);
        button.setText(Translations.INSTANCE.get("Search_Again_Button"));
        FontHelper.INSTANCE.setTextStyle(project, button, "ui.search.button", activity);
        button.setBackgroundColor(Color.parseColor(store.getColorPropertyValue("ui.search.button", "background-color")));
        button.setOnClickListener(this);

        status = (TextView) view.findViewById(R.id.searchStatus);
        FontHelper.INSTANCE.setTextStyle(project, status, "ui.search.progress-label", activity);
        results = (ListView) view.findViewById(R.id.searchResults);
        return view;
    }

    @Override
    public void onClick(View v) {
        search(searchText.getText().toString());
    }

    /**
     * Adds a result to the project's history for each verse line that holds the text; the
     * context is the verse without its notes and markers, with each match in bold.
     */
    private void search(String text) {
        // Blank input leaves the previous history and list as they are.
        if (StringUtils.isBlank(text))
            return;

        MainActivity activity = (MainActivity) getActivity();
        Project project = activity.getProject();
        HtmlRenderer renderer = activity.getRenderer();
        project.setSearchText(text);
        // The text is saved and the history initialised before the scan, which then adds each
        // match to it.
        project.initHistory();

        // Pattern.quote makes the text literal, so "a.b" matches only that string, and the two
        // flags make matching ignore case for all Unicode letters, not only ASCII.
        Pattern pattern = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        for (Object item : project.getFirstEntry().getBooks()) {
            Book book = (Book) item;
            // All chapters are searched, whatever hide-empty-chapters says about the pages.
            for (Object chapterItem : book.getChapters()) {
                Chapter chapter = (Chapter) chapterItem;
                for (Line line : chapter.getLines()) {
                    // Only verse lines, with marker "v", are searched; headings and other lines
                    // are skipped.
                    if (!line.getMarker().equals("v"))
                        continue;
                    // Footnotes and cross references are removed with their whole text, so words
                    // found only in a note never match.
                    String verse = renderer.stripCharMarkers(renderer.stripCrossRefs(renderer.stripFootnotes(line.getText())));
                    Matcher matcher = pattern.matcher(verse);
                    if (matcher.find()) {
                        VerseRange range = new VerseRange(book.getBookId(), chapter.getChapterNumber(), line.getValue());
                        // replaceAll starts again from the beginning, so the match found above is
                        // bolded too, and $0 keeps each match's own casing: "lord" in "The LORD"
                        // gives "The <b>LORD</b>".
                        project.getHistory().add(new SearchResult(range, matcher.replaceAll("<b>$0</b>")));
                    }
                }
            }
        }

        // A new adapter over the history replaces the list on each search.
        results.setAdapter(new SearchResultsAdapter(activity, project, project.getHistory()));
        // The status is cleared when there are results and otherwise shows the no-matches message.
        status.setText(project.hasHistory() ? "" : Translations.INSTANCE.get("Search_No_Matches_Found"));
    }
}
