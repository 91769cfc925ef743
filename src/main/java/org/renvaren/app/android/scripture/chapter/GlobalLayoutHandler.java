/*
 * Calls ChapterView.onLayoutChanged on each global layout pass of the view tree it is registered
 * with.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.ViewTreeObserver;

class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChapterView chapter;
    GlobalLayoutHandler(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void onGlobalLayout() {
        this.chapter.onLayoutChanged();
    }
}
