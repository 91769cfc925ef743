package org.renvaren.app.android.scripture.chapter;

import android.support.design.widget.TabLayout;

class TabSelectedHandler implements TabLayout.OnTabSelectedListener {
    final ChapterView chapter;
    TabSelectedHandler(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The value of tab.getPosition() indexes chapter.panels, so panels must stay in the same order as the
     * tabs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        ColumnPanel panel = this.chapter.panels.get(position);
        int xOffset = panel.getXOffset();
        chapter.scrollToX(xOffset);
    }
}
