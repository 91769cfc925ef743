/*
 * Base for dialog fragments that keeps the host activity from onAttach to onDetach and gives
 * subclasses style, text, localisation and web-view helpers built on the application object.
 * getApp returns null while detached. getStyleSheet caches the application's AppContext on its
 * first call, so that first call must come while the fragment is attached.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import app.sdk.core.android.common.App;
import app.base.HostActivity;
import lib.app.core.android.base.TextStyler;
import app.sdk.core.android.common.utils.ColorMath;
import app.lib.AppContext;
import lib.app.core.common.base.util.Localizer;

import org.renvaren.app.android.common.components.ContentWebView;
import org.renvaren.app.android.common.components.DialogListener;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Read by subclasses when they size the window; false unless setDimBackground is called.
     */
    private boolean dimBackground = false;
    private Activity activity = null;
    private AppContext style = null;

    protected int dpToPx(int dp) {
        return ColorMath.dpToPx(activity, dp);
    }

    /**
     * Passes 0, a fully transparent colour, as the fallback to ColorMath.parseColor.
     */
    protected int getStyleColor(String key, String prop) {
        String colorProp = getStyleSheet().getStyles().getPropertyValue(key, prop);
        return ColorMath.parseColor(colorProp, 0);
    }

    protected String localize(String original) {
        return Localizer.INSTANCE.localize(original);
    }

    protected ContentWebView createContentView() {
        return getApp().createContentWebView(getStyleSheet(), getActivity());
    }

    /**
     * The host must be a HostActivity; the dialog it shows reports back to the listener.
     */
    protected void showOptionsDialog(String title, String message, DialogListener listener) {
        HostActivity host = (HostActivity) getActivity();
        host.showDialogWithCallback(title, message, listener, false);
    }

    public void setDimBackground(boolean dim) {
        this.dimBackground = dim;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    protected App getApp() {
        return this.activity != null ? (App) this.activity.getApplicationContext() : null;
    }

    /**
     * Kept after the first call, so the fragment holds on to its style sheet even after detaching.
     */
    protected AppContext getStyleSheet() {
        if (this.style == null) {
            this.style = getApp().getAppContext();
        }
        return this.style;
    }

    protected TextStyler getTextStyler() {
        return TextStyler.INSTANCE;
    }

    public boolean isDimBackground() {
        return this.dimBackground;
    }
}
