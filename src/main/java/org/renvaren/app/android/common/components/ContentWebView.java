package org.renvaren.app.android.common.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view that shows the app's pages; it hands every link clicked on them to its callback
 * instead of following it.
 */
public class ContentWebView extends WebView {
    /** The base of the pages the app writes, so they can use the assets by relative paths. */
    public static final String BASE_URL = "file:///android_asset/";

    /**
     * The default callback does nothing, so clicked links are dropped until setCallback is called.
     */
    private ContentWebViewCallback callback = new ContentWebViewCallback();

    public ContentWebView(Context context) {
        super(context);
    }

    public void setCallback(ContentWebViewCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupSettings() {
        getSettings().setJavaScriptEnabled(true);
    }

    public void setupClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                callback.onLinkClicked(url);
                // Returning true stops the web view from opening the link itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageLoaded();
            }
        });
    }

    public void loadHtml(String html) {
        // The asset base lets the written HTML load styles, fonts and images by relative paths.
        loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }

    public void clear() {
        loadUrl("about:blank");
    }

    public void runJavaScript(String script) {
        // Passing no result callback discards what the script returns.
        evaluateJavascript(script, null);
    }

    public void release() {
        // Loading stops before the view is destroyed. The view must not be used after release.
        stopLoading();
        destroy();
    }
}
