package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.ScrollView;

/**
 * A column of a picker that scrolls vertically.
 */
public class ContentPane extends ScrollView {
    /**
     * There is only the context constructor, so the pane is built in code, not inflated from XML.
     */
    public ContentPane(Context context) {
        super(context);
    }
}
