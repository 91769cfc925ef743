/*
 * Routes each touch to ChapterView.handleTouch tagged with the content panel, and returns false so
 * the touched view keeps its own default handling.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchListener implements View.OnTouchListener {
    final ChapterView chapter;
    ContentTouchListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        chapter.handleTouch(motionEvent, chapter.contentPanel);
        return false;
    }
}
