package org.renvaren.app.android.common.components;

/**
 * Told when a content web view has loaded its page and when a link on it is clicked.
 */
public class ContentWebViewCallback {
    /**
     * Both methods do nothing here, so a view left with this default ignores loads and clicks.
     */
    public void onPageLoaded() {
    }

    public void onLinkClicked(String url) {
    }
}
