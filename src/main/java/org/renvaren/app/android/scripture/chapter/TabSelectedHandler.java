package org.renvaren.app.android.scripture.chapter;

import android.support.design.widget.TabLayout;

class TabSelectedHandler implements TabLayout.c_2 {
    final ChapterView chapter;
    TabSelectedHandler(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void a(TabLayout.f tab) {
    }

    @Override
    public void b(TabLayout.f tab) {
    }

    /**
     * The value of tab.c() indexes chapter.panels, so panels must stay in the same order as the
     * tabs.
     */
    @Override
    public void c(TabLayout.f tab) {
        int position = tab.c();
        ColumnPanel panel = this.chapter.panels.get(position);
        int xOffset = panel.getXOffset();
        chapter.scrollToX(xOffset);
    }
}
