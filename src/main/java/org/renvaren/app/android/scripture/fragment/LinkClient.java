package org.renvaren.app.android.scripture.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.renvaren.app.android.scripture.popup.SelectionPopup;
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        popup.showFootnote(url.substring(url.lastIndexOf('/') + 1), context);
        return true;
    }
}
