/*
 * Forwards the string delivered to this StringCallback straight to ChapterView.handleText and does
 * nothing else with it.
 */
package org.renvaren.app.android.scripture.chapter;

import org.renvaren.app.android.common.components.StringCallback;

class ChapterTextCallback extends StringCallback {
    final ChapterView chapter;
    ChapterTextCallback(ChapterView chapter){
        super();
        this.chapter = chapter;
    }
    @Override
    public void onResult(String text) {
        chapter.handleText(text);
    }
}
