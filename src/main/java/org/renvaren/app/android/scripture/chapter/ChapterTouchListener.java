/*
 * Sends every touch to ChapterView.handleTouch together with the range panel. Returning false
 * leaves the event unconsumed, so the view still handles it normally.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.MotionEvent;
import android.view.View;

class ChapterTouchListener implements View.OnTouchListener {
    final ChapterView chapter;
    ChapterTouchListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        chapter.handleTouch(motionEvent, chapter.rangePanel);
        return false;
    }
}
