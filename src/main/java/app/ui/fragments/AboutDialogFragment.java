/*
 * Base for an about dialog that shows web content above an optional close button. onCreate reads
 * the top margin stored by applyTopMargin and sets a title-less, dimmed style. onCreateView builds
 * the content view, colours it from the style sheet and sets up the button. onStart and
 * onConfigurationChanged size the window and then call the subclass's updateLayout. Page loads and
 * link clicks from the web view come back through AboutCallbacks to onContentLoaded and openLink,
 * which subclasses may override.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.lanmero.bible.ukrainian.R;
import app.sdk.core.android.common.utils.ColorMath;

import org.renvaren.app.android.common.components.ContentWebView;
import org.renvaren.app.android.common.components.ContentWebViewCallback;

public abstract class AboutDialogFragment extends BaseDialogFragment {
    private ContentWebView contentView;
    /**
     * Pixels left free above the dialog; stays 0 unless the arguments carry "topMargin".
     */
    private int topMargin;

    /**
     * Routes the web view's page-loaded and link events back to this fragment's overridable hooks.
     */
    protected class AboutCallbacks extends ContentWebViewCallback {
        @Override
        public void onPageLoaded() {
            onContentLoaded();
        }

        @Override
        public void onLinkClicked(String url) {
            openLink(url);
        }
    }

    protected abstract void updateLayout();

    /**
     * Replaces the fragment's arguments with a bundle holding only the margin, which onCreate
     * reads back; call it before the fragment is shown.
     */
    protected static void applyTopMargin(Fragment fragment, int topMargin) {
        Bundle args = new Bundle();
        args.putInt("topMargin", topMargin);
        fragment.setArguments(args);
    }

    /**
     * Does nothing when there is no dialog or window yet. Dimming stays on unless
     * isDimBackground() is false, and onCreate turns it on.
     */
    protected void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = getGravity();
                params.width = getDialogWidth();
                params.height = getDialogHeight();
                window.setAttributes(params);
                if (!isDimBackground()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        }
    }

    protected void onContentLoaded() {
    }

    protected String getBodyStyleKey() {
        return "body.about";
    }

    @SuppressLint({"DefaultLocale"})
    protected void openLink(String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("mailto:") || url.startsWith("tel:"))) {
            url = "http://" + url;
        }
        // Phone links open the dialer with the number filled in, through ACTION_DIAL; everything
        // else, mail links included, goes to ACTION_VIEW.
        if (url.toLowerCase().startsWith("tel:")) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse(url));
            getActivity().startActivity(dialIntent);
            return;
        }
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        getActivity().startActivity(viewIntent);
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Full screen height less the top margin, e.g. 1920 - 200 = 1720 px, which with bottom gravity
     * leaves the margin free at the top.
     */
    protected int getDialogHeight() {
        return ColorMath.getScreenHeight(getActivity()) - this.topMargin;
    }

    protected int getDialogWidth() {
        return ColorMath.getScreenWidth(getActivity());
    }

    protected boolean showCloseButton() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * The screen size changes on rotation, so the window is resized and the subclass lays itself
     * out again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyWindowLayout();
        updateLayout();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.topMargin = args.getInt("topMargin");
        }
        // Theme 0 keeps the default.
        setStyle(STYLE_NO_TITLE, 0);
        // Dimming is on by default for this dialog, so applyWindowLayout keeps the dim flag.
        setDimBackground(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_about, container, false);
        LinearLayout insideView = (LinearLayout) view.findViewById(R.id.insideView);
        this.contentView = createContentView();
        // Zero height with weight 1 makes the web view fill whatever space the other children,
        // such as the close button, leave over.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        params.setMargins(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        this.contentView.setLayoutParams(params);
        // Index 0 puts the content above the layout's existing children.
        insideView.addView(this.contentView, 0);
        this.contentView.setCallback(new AboutCallbacks());
        this.contentView.setupSettings();
        this.contentView.setupClient();
        // The background falls back to white when the body style has no background colour; the
        // text colour below uses Color.parseColor, which throws for a value it can't parse.
        int backgroundColor = ColorMath.parseColor(getStyleSheet().getStyles().getPropertyValue(getBodyStyleKey(), "background-color"), Color.WHITE);
        view.setBackgroundColor(backgroundColor);
        this.contentView.setBackgroundColor(backgroundColor);
        int color = Color.parseColor(getStyleSheet().getStyles().getPropertyValue("body", "color"));
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        TextView button = (TextView) view.findViewById(R.id.btnOK);
        if (showCloseButton()) {
            button.setTextColor(color);
            Typeface typeface = getTextStyler().getTypeface(getStyleSheet(), "ui.button.about-close", getApp());
            getTextStyler().applyTypeface(getStyleSheet(), button, "ui.button.about-close", typeface);
            button.setText(localize("Button_Close"));
            button.setOnClickListener(new AboutCloseListener(this));
        } else {
            button.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The dialog is shown in super.onStart, so its window attributes are set after that call.
     */
    public void onStart() {
        super.onStart();
        applyWindowLayout();
        updateLayout();
    }

    protected void closeDialog() {
        dismiss();
    }

    protected ContentWebView getContentView() {
        return this.contentView;
    }
}
