package org.renvaren.app.android.common.components;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;

/**
 * A button of a popup that stands for one item, such as a colour theme.
 */
public class ItemButton extends AppCompatTextView {
    public ItemButton(Activity activity) {
        super(activity);
        // Clickable, so the item takes taps and shows a pressed state.
        setClickable(true);
    }
}
