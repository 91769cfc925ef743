package org.renvaren.app.android.scripture.pages;

import android.view.View;

/**
 * A page of a titled pager: its view and the string id of its title.
 */
public interface TitlePage {
    /**
     * LayoutsFragment returns a key such as "Layout_TWO_PANE" here.
     */
    String getTitle();

    View getView();
}
