/*
 * Each pager page is made by newInstance from a book id and a page position, kept in the arguments
 * so the page can be built again after the system recreates the fragment. onCreateView looks the
 * book up in the first collection, maps the position to a chapter through MainActivity.getChapter,
 * renders it to HTML and hands it to LinkClient with the chapter's lookup, so links on the page
 * open their popups.
 */
package org.renvaren.app.android.scripture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.renvaren.app.android.scripture.MainActivity;
import org.renvaren.app.html.HtmlRenderer;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.Chapter;

/**
 * A page of the chapter pager: the book introduction or a chapter, rendered into a WebView.
 */
public class ChapterFragment extends Fragment {

    private static final String BOOK_ID = "bookId";
    private static final String POSITION = "position";

    public static ChapterFragment newInstance(String bookId, int position) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString(BOOK_ID, bookId);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        Book book = activity.getProject().getFirstEntry().findBookById(getArguments().getString(BOOK_ID));
        Chapter chapter = activity.getChapter(book, getArguments().getInt(POSITION));
        HtmlRenderer renderer = activity.getRenderer();
        // The introduction is recognised by identity and rendered as the book page; every other
        // position is rendered as a chapter page.
        String html = (chapter == book.getIntroduction()) ? renderer.renderBookPage(book)
                : renderer.renderChapterPage(book, chapter);
        return LinkClient.pageView(activity, html, activity.getSelectionPopup(), chapter.getLookup());
    }
}
