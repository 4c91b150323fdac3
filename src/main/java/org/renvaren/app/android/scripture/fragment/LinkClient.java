/*
 * pageView builds a WebView for one rendered page and installs a LinkClient holding the popup and
 * the render context the page was rendered with. Every link the page follows is caught here
 * instead of loaded, and ChapterFragment and FootnoteFragment both build their views this way, so
 * a popup's links open further popups.
 */
package org.renvaren.app.android.scripture.fragment;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.renvaren.app.android.scripture.popup.SelectionPopup;
import org.renvaren.app.html.HtmlRenderer;
import org.renvaren.app.scripture.RenderContext;

/**
 * Opens the popup of a tapped link of a page: F-n, X-n, R-n or G-n, looked up in the page's
 * render context.
 */
class LinkClient extends WebViewClient {

    private final SelectionPopup popup;
    private final RenderContext context;

    LinkClient(SelectionPopup popup, RenderContext context) {
        this.popup = popup;
        this.context = context;
    }

    /**
     * A WebView that shows the page, whose links open their popups.
     */
    static WebView pageView(Context activity, String html, SelectionPopup popup, RenderContext context) {
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new LinkClient(popup, context));
        webView.loadDataWithBaseURL(HtmlRenderer.assetBaseUrl(), html, "text/html", "utf-8", null);
        return webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The id is the URL's last path segment, so ".../F-3" gives "F-3", and a URL without a
        // slash is passed whole; returning true stops the WebView loading it.
        popup.showFootnote(url.substring(url.lastIndexOf('/') + 1), context);
        return true;
    }
}
