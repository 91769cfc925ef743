/*
 * Handles a tap on a range-end button. It closes the picker, then shows a range from the stored
 * start verse to the tapped verse.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.View;

import app.lib.util.PathUtils;

class VerseRangeClickListener implements View.OnClickListener {
    final ChapterView chapter;
    VerseRangeClickListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        int verseId = PathUtils.toInt(tag);
        this.chapter.dismiss();
        if (this.chapter.selectedChapter != null && this.chapter.selectedChapter != this.chapter.currentReference.getChapter()) {
            this.chapter.showRange(this.chapter.selectedChapter, this.chapter.selectedVerseNumber, verseId);
        } else if (verseId > 0) {
            this.chapter.showVerses(this.chapter.selectedVerseNumber, verseId);
        } else {
            this.chapter.selectVerse(this.chapter.selectedVerseNumber);
        }
    }
}
