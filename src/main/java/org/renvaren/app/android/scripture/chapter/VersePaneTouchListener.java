/*
 * Hands every touch to ChapterView.handleTouch along with the verse panel. Returning false keeps
 * the event unconsumed for the view's own handling.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.MotionEvent;
import android.view.View;

class VersePaneTouchListener implements View.OnTouchListener {
    final ChapterView chapter;
    VersePaneTouchListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        chapter.handleTouch(motionEvent, chapter.versePanel);
        return false;
    }
}
