/*
 * Base for a page fragment that shows web content filling its layout. onCreateView inflates the
 * layout, adds the web view through addContentView, paints the background from the body style and
 * then calls reloadContent, which subclasses override to load the page. Link clicks arrive at
 * onItemClicked. onDestroyView releases the web view, so getContentView returns null until the
 * next view is built.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sdk.core.android.common.App;
import org.lanmero.bible.ukrainian.R;
import app.sdk.core.android.common.SettingsController;
import app.sdk.core.android.common.utils.ColorMath;

import org.renvaren.app.android.common.components.ContentWebView;
import org.renvaren.app.android.common.components.ContentWebViewCallback;

public class BaseContentFragment extends BaseFragment {
    private ContentWebView contentView;

    /**
     * Forwards each clicked link's path to onItemClicked.
     */
    private class ContentCallbacks extends ContentWebViewCallback {
        @Override
        public void onLinkClicked(String path) {
            BaseContentFragment.this.onItemClicked(path);
        }
    }

    protected String getBodyStyleKey() {
        return "body.about";
    }

    protected void reloadContent() {
    }

    protected void addContentView(LinearLayout linearLayout) {
        this.contentView = createContentView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Rect margins = getContentMargins();
        // Margins are given in dp and converted, e.g. the default 6 dp becomes 12 px at a density
        // of 2.
        params.setMargins(dpToPx(margins.left), dpToPx(margins.top), dpToPx(margins.right), dpToPx(margins.bottom));
        this.contentView.setLayoutParams(params);
        linearLayout.addView(this.contentView, 0);
        this.contentView.setCallback(new ContentCallbacks());
        this.contentView.setupSettings();
        this.contentView.setupClient();
        this.contentView.setBackgroundColor(getBackgroundColor());
    }

    protected Rect getContentMargins() {
        return new Rect(6, 6, 6, 6);
    }

    protected int getBackgroundColor() {
        // Defaults to white when the body style has no background colour.
        return ColorMath.parseColor(getStyleSheet().getStyles().getPropertyValue(getBodyStyleKey(), "background-color"), Color.WHITE);
    }

    protected void onItemClicked(String path) {
    }

    /** Applies the reader's settings, so the views built next read the current ones. */
    protected void prepareView() {
        getSettingsController().applySettings();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        LinearLayout fragmentLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        addContentView(fragmentLayout);
        view.setBackgroundColor(getBackgroundColor());
        reloadContent();
        return view;
    }

    /**
     * Releases the web view before the fragment's view goes away and clears the field, so later
     * calls to getContentView see null.
     */
    public void onDestroyView() {
        if (this.contentView != null) {
            this.contentView.release();
            this.contentView = null;
        }
        super.onDestroyView();
    }

    protected ContentWebView getContentView() {
        return this.contentView;
    }

    /**
     * Reads the activity field, so call it only while the fragment is attached.
     */
    protected SettingsController getSettingsController() {
        return ((App) this.activity.getApplicationContext()).getSettingsController();
    }
}
