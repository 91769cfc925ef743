package org.renvaren.app.android.scripture;

import android.app.Activity;
import android.view.View;

import app.lib.AppContext;
import app.popup.BasePopup;
import org.lanmero.bible.ukrainian.R;

/**
 * The text appearance popup of the action bar: the text size, and the colour theme when the
 * definition has several.
 */
public class TextAppearancePopup extends BasePopup {
    public TextAppearancePopup(Activity activity, AppContext appContext, View anchorView) {
        super(activity, appContext, anchorView);
    }

    @Override
    protected int getLayoutId() {
        // The base popup works the text size through the seek bar of this layout.
        return R.layout.popup_text;
    }

    @Override
    protected int getSeekBarId() {
        return R.id.text_size;
    }
}
