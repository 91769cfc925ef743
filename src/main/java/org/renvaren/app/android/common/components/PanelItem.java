package org.renvaren.app.android.common.components;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

/**
 * An item of a picker's column, such as a chapter number; its tag tells what it stands for.
 */
public class PanelItem extends AppCompatTextView {
    public PanelItem(Context context, String text, String tag) {
        super(context);
        setText(text);
        // Callers read the tag, not the shown text, to know the item's value.
        setTag(tag);
        setGravity(Gravity.CENTER);
        // This is 20 sp, since setTextSize with one argument takes scaled pixels, while the
        // padding is in raw pixels.
        setTextSize(20);
        setPadding(0, 24, 0, 24);
    }
}
