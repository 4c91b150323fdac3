/*
 * A popup for one link of a page. newInstance stores the link id and background colour in the
 * arguments, and setRenderContext must be called with the page's context before the view is made,
 * because every link kind except the glossary one is read from it. onCreateView picks the renderer
 * by the id's first letter and renders into a fresh RenderContext, which LinkClient then keeps for
 * the popup's own links.
 */
package org.renvaren.app.android.scripture.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.renvaren.app.android.scripture.MainActivity;
import org.renvaren.app.html.HtmlRenderer;
import org.renvaren.app.scripture.RenderContext;
import org.renvaren.app.util.IntParser;

/**
 * The popup of a footnote (F-n), cross reference (X-n), scripture reference (R-n) or glossary
 * word (G-n) of a page. Its own links open the next popup from its own render context.
 */
public class FootnoteFragment extends DialogFragment {

    private static final String REF = "ref";
    private static final String COLOR = "color";

    private RenderContext renderContext;

    public static FootnoteFragment newInstance(String ref, int color) {
        FootnoteFragment fragment = new FootnoteFragment();
        Bundle args = new Bundle();
        args.putString(REF, ref);
        args.putInt(COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The render context of the page whose link opened this popup.
     */
    public void setRenderContext(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        HtmlRenderer renderer = activity.getRenderer();
        String ref = getArguments().getString(REF);
        // The number starts after the letter and the dash: "F-3" gives 3.
        int index = IntParser.parse(ref.substring(2));
        // A new context collects the notes of the popup itself, so its links look up there and not
        // in the page's context.
        RenderContext context = new RenderContext();
        String html;
        switch (ref.charAt(0)) {
            case 'F':
                html = renderer.renderFootnotePage(renderContext.getFootnote(index), context);
                break;
            case 'X':
                html = renderer.renderCrossRefPage(renderContext.getCrossRef(index), context);
                break;
            case 'R':
                html = renderer.renderRefPopup(renderContext.getReferences().get(index), context);
                break;
            // Any letter other than F, X or R, such as G, is a glossary word, looked up in the
            // project's word index instead of the page context.
            default:
                html = renderer.renderGlossaryPage(activity.getProject().getWordIndex().getItem(index), context);
                break;
        }

        WebView webView = LinkClient.pageView(activity, html, activity.getSelectionPopup(), context);
        // The colour argument is a packed ARGB int set straight as the background.
        webView.setBackgroundColor(getArguments().getInt(COLOR));
        return webView;
    }
}
