/*
 * Builds MainActivity through setup before each test and drives it as a user would: paging the
 * ViewPager, clicking the book and chapter buttons, choosing menu items and following links.
 * Results are read back from the HTML last loaded into a page's WebView and from the texts of the
 * popup buttons. Each read of the current page first idles the main looper so that pending work
 * has run.
 */
package org.renvaren.app.android.scripture;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.PopupButton;
import org.renvaren.app.android.scripture.adapter.ChapterPagerAdapter;
import org.renvaren.app.html.HtmlRenderer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's jobs, each from the app's start with the sample project of the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void start() {
        // setup runs the activity through its start lifecycle, so the pager and its first page
        // exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    /**
     * Depth-first with the parent before its children, so results follow the view tree's order; a
     * view that is both of the type and a group is added and then searched.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    static String html(View view) {
        // Uses the first WebView found and the data of its last loadDataWithBaseURL call; a view
        // with no WebView throws.
        WebView webView = find(view, WebView.class, new ArrayList<WebView>()).get(0);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    static String texts(List<? extends TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views)
            texts.add(view.getText().toString());
        return texts.toString();
    }

    private View currentPage() {
        ShadowLooper.idleMainLooper();
        // Idling first lets posted page work finish before the adapter's current fragment is read.
        return ((ChapterPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test at once when the latest popup window is not showing.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private String tapLink(View page, String ref) {
        WebView webView = (WebView) page;
        // Acts as a link tap: the ref is appended to the asset base URL and given to the page's
        // WebViewClient, and the result is the HTML of the fragment tagged popup.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HtmlRenderer.assetBaseUrl() + ref);
        ShadowLooper.idleMainLooper();
        return html(activity.getSupportFragmentManager().findFragmentByTag("popup").getView());
    }

    @Test
    public void opensOnTheBookIntroduction() {
        assertEquals("Genesis", text(R.id.bookButton));
        // The chapter button shows i while the introduction is open.
        assertEquals("i", text(R.id.chapterButton));
        String page = html(currentPage());
        assertTrue(page.contains("<span class=\"mt\">Genesis</span>"));
        assertTrue(page.contains("<span class=\"is\">The Beginning</span>"));
    }

    @Test
    public void swipingShowsTheNextChapter() {
        // Item 0 holds the introduction, so item 1 shows chapter 1 and item 2 chapter 2.
        pager.setCurrentItem(1);
        String chapter1 = html(currentPage());
        assertEquals("1", text(R.id.chapterButton));
        assertTrue(chapter1.contains("<span class=\"s\">The Creation</span>"));
        assertTrue(chapter1.contains("<div id=\"2b\" style=\"display:inline\">Darkness was"));

        pager.setCurrentItem(2);
        assertEquals("2", text(R.id.chapterButton));
        assertTrue(html(currentPage()).contains("The Seventh Day"));
    }

    @Test
    public void bookListShowsGroupTitlesAndChoosesABook() {
        activity.findViewById(R.id.bookButton).performClick();
        List<PopupButton> buttons = find(popup(), PopupButton.class, new ArrayList<PopupButton>());
        // Book buttons follow project order; the full text list also holds the group titles, each
        // before its books.
        assertEquals("[Genesis, Psalms, John, Glossary]", texts(buttons));
        String all = texts(find(popup(), TextView.class, new ArrayList<TextView>()));
        assertTrue(all.startsWith("[Old Testament, Genesis, Psalms, New Testament, John"));

        // Index 2 is John; choosing it closes the popup and opens that book.
        buttons.get(2).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("John", text(R.id.bookButton));
        assertTrue(html(currentPage()).contains("In the beginning was the"));
    }

    @Test
    public void bookGridShowsAbbreviationsInBookColours() {
        // Switching the book-select feature to grid before opening makes the popup show
        // abbreviations on coloured backgrounds.
        activity.getProject().getStore().setFeature("book-select", "grid");
        activity.findViewById(R.id.bookButton).performClick();
        List<PopupButton> buttons = find(popup(), PopupButton.class, new ArrayList<PopupButton>());
        assertEquals("[Gen, Ps, John, Glossary]", texts(buttons));
        assertEquals(Color.parseColor("#d8e4f0"), buttons.get(2).getBackColor());
        assertEquals(Color.parseColor("#e5e5d8"), buttons.get(0).getBackColor());
    }

    @Test
    public void chapterPopupHasTheIntroductionAndChoosesAChapter() {
        activity.findViewById(R.id.chapterButton).performClick();
        List<PopupButton> buttons = find(popup(), PopupButton.class, new ArrayList<PopupButton>());
        // The introduction takes the first button, so index 2 is chapter 2.
        assertEquals("[Introduction, 1, 2]", texts(buttons));

        buttons.get(2).performClick();
        assertEquals("2", text(R.id.chapterButton));
        assertTrue(html(currentPage()).contains("The Seventh Day"));
    }

    @Test
    public void chapterPopupHidesEmptyChapters() {
        activity.onBookSelected(1);
        activity.findViewById(R.id.chapterButton).performClick();
        // The popup lists 1 and 3 only; chapter 2 is left out.
        assertEquals("[1, 3]", texts(find(popup(), PopupButton.class, new ArrayList<PopupButton>())));
    }

    @Test
    public void textSizePopupChangesTheFontSizeAndTheTheme() {
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        SeekBar seekBar = popup().findViewById(R.id.seekBar1);
        // The bar starts at 10; moving it to 20 must reach the page as a 30px font size.
        assertEquals(10, seekBar.getProgress());
        seekBar.setProgress(20);
        assertTrue(html(currentPage()).contains("font-size: 30px;"));

        List<PopupButton> themes = find(popup(), PopupButton.class, new ArrayList<PopupButton>());
        // The theme buttons share the popup; the one at index 2 carries the tag Dark and changes
        // the link colour.
        assertEquals("Dark", themes.get(2).getTag());
        assertTrue(html(currentPage()).contains("a:link { color: #003300;"));
        themes.get(2).performClick();
        assertTrue(html(currentPage()).contains("a:link { color: #c3fdb8;"));
    }

    @Test
    public void linksOpenTheirPopups() {
        pager.setCurrentItem(1);
        View page = currentPage();
        // Footnote and glossary links open popups with the linked text; the prefix picks the kind
        // and the number is the index.
        assertTrue(tapLink(page, "F-0").contains("<span class=\"ft\"> The Hebrew word is Elohim.</span>"));
        assertTrue(tapLink(page, "G-0").contains("<span class=\"k\">heavens</span> The sky"));

        String crossRef = tapLink(page, "X-0");
        assertTrue(crossRef.contains("<a href=\"R-0\">John 1:1-3</a>"));
        // The R-0 link is tapped inside the cross-reference popup, so the second popup shows the
        // referenced verses under their reference.
        View crossRefPopup = activity.getSupportFragmentManager().findFragmentByTag("popup").getView();
        String reference = tapLink(crossRefPopup, "R-0");
        assertTrue(reference.contains("<span class=\"ref\">John 1:1-3</span>"));
        assertTrue(reference.contains("All things were made through him."));
    }

    @Test
    public void crossReferenceToABookNotInTheProjectStaysPlainText() {
        pager.setCurrentItem(1);
        String crossRef = tapLink(currentPage(), "X-0");
        // Heb 11:3 follows the closing tags of the linked reference without an anchor of its own.
        assertTrue(crossRef.contains("</a></span>; Heb 11:3</span>"));
    }

    @Test
    public void aboutMenuShowsTheAboutText() {
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        // The about text loads in a dialog, so the WebView is found from the dialog's decor view.
        String about = html(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(about.contains("<body class=\"about\">"));
        assertTrue(about.contains("<div class=\"\">Sample Scripture</div>"));
    }
}
