package org.renvaren.app.android.scripture.fragments;

import app.reader.base.lib.scripture.model.Library;
import app.ui.fragments.LinkOpenFragment;
import org.renvaren.app.android.common.components.ContentWebView;

/**
 * The definition's contents page, whose links open in other apps.
 */
public class ContentsFragment extends LinkOpenFragment {
    @Override
    protected void reloadContent() {
        // The style sheet must be a Library, or the cast throws; the contents file loads under
        // BASE_URL.
        getContentView().loadUrl(ContentWebView.BASE_URL + ((Library) getStyleSheet()).getContents().getFilename());
    }
}
