/*
 * Shows the about page in a web view and sends picture links to the image viewer. openLink checks
 * each link with isPicture; matches open in an image dialog, and all other links go to the base
 * class.
 */
package org.renvaren.app.android.scripture.fragments;

import app.lib.util.PathUtils;
import app.ui.fragments.AboutDialogFragment;
import app.ui.fragments.ImageViewerDialog;
import org.renvaren.app.android.common.components.ContentWebView;

/**
 * The definition's about page; a link to a picture of the assets opens it in the image viewer.
 */
public class AboutFragment extends AboutDialogFragment {
    public static AboutFragment newInstance(int topMargin) {
        AboutFragment fragment = new AboutFragment();
        applyTopMargin(fragment, topMargin);
        return fragment;
    }

    @Override
    protected void updateLayout() {
        // The page is the about file of the style sheet, loaded from the web view's base URL.
        getContentView().loadUrl(ContentWebView.BASE_URL + getStyleSheet().getAbout().getFilename());
    }

    private static boolean isPicture(String url) {
        // The link is lowercased first, so .PNG and .JPG endings match as well.
        String link = url.toLowerCase();
        return link.startsWith(PathUtils.APP_SCHEME) && (link.endsWith(".png") || link.endsWith(".jpg"));
    }

    @Override
    protected void openLink(String url) {
        if (isPicture(url)) {
            ImageViewerDialog.newInstance(PathUtils.normalize(url)).show(getFragmentManager(), "Fragment-Image");
        } else {
            super.openLink(url);
        }
    }
}
