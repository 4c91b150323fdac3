/*
 * Loads the whole project from the assets in onCreate before any view is built, then shows the
 * first book's pages in a ViewPager fed by ChapterPagerAdapter. The book and chapter buttons open
 * SelectionPopup, to which the activity is passed; onBookSelected and onChapterSelected then move
 * the pager, and every page change sets the project's current chapter and the chapter button's
 * text. Fragments reach the project, renderer and popup through the getters, so they rely on
 * onCreate having finished. Font size and colour theme changes rebuild the pages through the
 * adapter.
 */
package org.renvaren.app.android.scripture;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.renvaren.app.android.common.FontHelper;
import org.renvaren.app.android.common.components.Translations;
import org.renvaren.app.android.scripture.adapter.ChapterPagerAdapter;
import org.renvaren.app.android.scripture.fragment.SearchFragment;
import org.renvaren.app.android.scripture.popup.OnSelectListener;
import org.renvaren.app.android.scripture.popup.OnTextConfigChangeListener;
import org.renvaren.app.android.scripture.popup.SelectionPopup;
import org.renvaren.app.html.HtmlRenderer;
import org.renvaren.app.scripture.Book;
import org.renvaren.app.scripture.BookCollection;
import org.renvaren.app.scripture.Chapter;
import org.renvaren.app.scripture.Project;
import org.renvaren.app.scripture.Section;
import org.renvaren.app.scripture.parse.ReferenceParser;
import org.renvaren.app.scripture.parse.UsfmReader;
import org.renvaren.app.scripture.parse.xml.ImportTask;
import org.renvaren.app.settings.AppSettings;

/**
 * The reader: loads the project from the assets and shows a book's introduction and chapters as
 * pages, with a bar of book and chapter buttons.
 */
public class MainActivity extends AppCompatActivity
        implements OnSelectListener, OnTextConfigChangeListener, View.OnClickListener {

    /**
     * Item ids of the options menu, matched again in onOptionsItemSelected.
     */
    private static final int MENU_SEARCH = 1;
    private static final int MENU_TEXT_SIZE = 2;
    private static final int MENU_ABOUT = 3;

    private Project project;
    private HtmlRenderer renderer;
    private SelectionPopup selectionPopup;
    private ChapterPagerAdapter pagerAdapter;
    private ViewPager pager;
    private View selectorBar;
    private TextView bookButton;
    private TextView chapterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            loadProject();
        } catch (IOException e) {
            // The activity cannot run without its project, so a missing or unreadable asset ends
            // it with an unchecked exception.
            throw new IllegalStateException(e);
        }
        AppSettings store = project.getStore();

        setContentView(R.layout.activity_main);
        selectorBar = findViewById(R.id.selectorBar);
        selectorBar.setBackgroundColor(Color.parseColor(store.getColorPropertyValue("ui.bar.action", "color-top")));
        bookButton = (TextView) findViewById(R.id.bookButton);
        chapterButton = (TextView) findViewById(R.id.chapterButton);
        FontHelper.INSTANCE.setTextStyle(project, bookButton, "ui.selector.book", this);
        FontHelper.INSTANCE.setTextStyle(project, chapterButton, "ui.selector.chapter", this);
        bookButton.setOnClickListener(this);
        chapterButton.setOnClickListener(this);
        selectionPopup = new SelectionPopup(this, project, selectorBar);

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is not attached here; onBookSelected attaches it once it has the first
        // book's chapters.
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setProject(project);
        // Every page change, by swipe or by setCurrentItem, updates the project's chapter and the
        // chapter button.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showChapterButton(position);
            }
        });
        // Starts on the first book of the first collection, which also attaches the adapter.
        onBookSelected(0);
    }

    /**
     * Reads the app definition, the books and their audio timings, then builds the indexes that
     * rendering needs.
     */
    private void loadProject() throws IOException {
        project = new Project();
        ImportTask task = new ImportTask();
        task.setProject(project);
        task.setInput(getAssets().open("appdef.xml"));
        // The app definition is parsed first because it fills the store whose styles the USFM
        // reader needs, and the entries whose books are read below.
        task.parse();

        AppSettings store = project.getStore();
        UsfmReader reader = new UsfmReader();
        ReferenceParser timings = new ReferenceParser();
        // Entries and their books come as raw lists, so each item is cast; every entry must be a
        // BookCollection and every item a Book.
        for (Object entry : project.getEntries()) {
            for (Object item : ((BookCollection) entry).getBooks()) {
                Book book = (Book) item;
                reader.read(book, readAsset(book.getFilename()), store.getStyles());
                for (Object audio : book.getSections()) {
                    Section section = (Section) audio;
                    if (section.hasTimingFilename())
                        timings.parseLines(Arrays.asList(readAsset(section.getTimingFilename()).split("\r?\n")), section);
                }
            }
        }
        // Indexes are built only after every book is read, so they cover all books, and the body
        // font size is applied before any page is rendered.
        project.populateIndexes();
        store.applyBodyFontSize();
        Translations.INSTANCE.setUiStrings(store.getUiStrings());
        renderer = new HtmlRenderer(project);
        // The names listed are the files inside the illustrations folder, without the folder path.
        renderer.setIllustrationFiles(Arrays.asList(getAssets().list("illustrations")));

        // The glossary is rendered once so that its word index exists for the other books.
        Book glossary = project.getFirstEntry().getGlossary();
        if (glossary != null && glossary.hasChapters())
            renderer.renderChapterPage(glossary, glossary.getFirstChapter());
    }

    private String readAsset(String name) throws IOException {
        // Copies the whole asset through an 8 KB buffer and decodes it only at the end, so a
        // multi-byte UTF-8 character split across two reads stays whole.
        InputStream input = getAssets().open(name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = input.read(buffer)) > 0; )
            bytes.write(buffer, 0, count);
        input.close();
        return bytes.toString("UTF-8");
    }

    public Project getProject() {
        return project;
    }

    public HtmlRenderer getRenderer() {
        return renderer;
    }

    public SelectionPopup getSelectionPopup() {
        return selectionPopup;
    }

    /**
     * The chapters that have pages: those with text when hide-empty-chapters is set.
     */
    private List getChapters(Book book) {
        return project.getStore().isEnabled("hide-empty-chapters") ? book.getVisibleChapters() : book.getChapters();
    }

    /**
     * The chapter of a page: page 0 is the introduction when the book has one.
     */
    public Chapter getChapter(Book book, int position) {
        // With an introduction, page 0 is the introduction and page 3 is index 2 of the chapter
        // list; without one, page 3 is index 3.
        if (book.hasIntroduction()) {
            if (position == 0)
                return book.getIntroduction();
            position--;
        }
        return (Chapter) getChapters(book).get(position);
    }

    @Override
    public void onClick(View v) {
        int[] location = new int[2];
        selectorBar.getLocationOnScreen(location);
        // The popup's top inset is the bar's bottom edge on screen: a bar at y 80 that is 48 px
        // high gives 128.
        selectionPopup.setTopInset(location[1] + selectorBar.getHeight());
        // Comparing from the literal gives false, not an exception, when the setting is null; only
        // "list" asks for the list form.
        if (v == bookButton)
            selectionPopup.showBookPopup("list".equals(project.getStore().getSettings().getStringValue("book-select")));
        else
            selectionPopup.showChapterPopup();
    }

    @Override
    public void onBookSelected(int bookIndex) {
        // bookIndex counts the books of the first collection only.
        Book book = (Book) project.getFirstEntry().getBooks().get(bookIndex);
        project.setBook(book);
        pagerAdapter.setChapters(getChapters(book));
        // The adapter is attached on the first call, from onCreate; later calls keep it and report
        // the new chapter list.
        if (pager.getAdapter() == null)
            pager.setAdapter(pagerAdapter);
        else
            pagerAdapter.notifyDataSetChanged();
        // false moves to the first page without the scroll animation.
        pager.setCurrentItem(0, false);
        bookButton.setText(book.getName());
        // Called directly because setCurrentItem fires onPageSelected only when the page changes,
        // and the previous book may also have been on page 0.
        showChapterButton(0);
    }

    @Override
    public void onChapterSelected(int chapter) {
        Book book = project.getBook();
        int position = 0;
        // Chapter 0 or below goes to the first page; otherwise the chapter's place in the shown
        // list is moved past the introduction page, so chapter 5 at list index 4 in a book with an
        // introduction gives page 5.
        if (chapter > 0)
            position = getChapters(book).indexOf(book.findChapter(chapter)) + (book.hasIntroduction() ? 1 : 0);
        pager.setCurrentItem(position);
    }

    private void showChapterButton(int position) {
        Book book = project.getBook();
        Chapter chapter = getChapter(book, position);
        project.setChapter(chapter);
        // getChapter returns the introduction object itself for page 0, so an identity check tells
        // it apart; it shows the introduction symbol, and other chapters show their number as
        // formatted by the store.
        chapterButton.setText((chapter == book.getIntroduction())
                ? Translations.INSTANCE.get("Chapter_Introduction_Symbol")
                : project.getStore().formatNumber(Integer.toString(chapter.getChapterNumber())));
    }

    @Override
    public void onFontSizeChanged() {
        // Every page is built again, with the new size in its stylesheet.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onColorThemeChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search and About appear only when enabled, while text size is always offered.
        if (project.getStore().isEnabled("search"))
            menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, Translations.INSTANCE.get("Menu_Search"));
        menu.add(Menu.NONE, MENU_TEXT_SIZE, Menu.NONE, Translations.INSTANCE.get("Menu_Text_Size"));
        if (project.getAbout().isEnabled())
            menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, Translations.INSTANCE.get("Menu_About"));
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEARCH) {
            // Search opens as a dialog tagged "search"; its text and results live in the project,
            // so they are there again when it is reopened.
            new SearchFragment().show(getSupportFragmentManager(), "search");
            return true;
        }
        if (item.getItemId() == MENU_TEXT_SIZE) {
            selectionPopup.showFontSizePopup();
            return true;
        }
        if (item.getItemId() == MENU_ABOUT) {
            showAbout();
            return true;
        }
        // Unknown ids go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showAbout() {
        WebView aboutView = new WebView(this);
        try {
            // The about text is read from its asset each time the dialog opens and rendered
            // against the asset base URL, so relative links in it resolve there.
            aboutView.loadDataWithBaseURL(HtmlRenderer.assetBaseUrl(),
                    renderer.renderAboutPage(readAsset(project.getAbout().getFilename())), "text/html", "utf-8", null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The close button has no listener; an AlertDialog button closes the dialog on press
        // anyway.
        new AlertDialog.Builder(this)
                .setView(aboutView)
                .setPositiveButton(Translations.INSTANCE.get("Button_Close"), null)
                .show();
    }
}
