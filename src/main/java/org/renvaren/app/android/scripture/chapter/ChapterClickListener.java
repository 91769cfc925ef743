/*
 * Handles a tap on a chapter button. It reads the chapter index from the view's tag, stores that
 * chapter as selected on the shared ChapterView and notifies its listener, then either opens verse
 * picking or closes the picker and selects the chapter.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.View;

import app.lib.util.PathUtils;

class ChapterClickListener implements View.OnClickListener {
    final ChapterView chapter;
    ChapterClickListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        int chapterId = PathUtils.toInt(tag);
        this.chapter.selectedChapter = this.chapter.getBook().getChapters().get(chapterId);
        this.chapter.getSelectionListener().onChapterSelected(this.chapter.getBook(),
                this.chapter.selectedChapter);
        // Verse picking needs a verse panel and a chapter that is non-null, not empty, not hidden
        // and not single-verse; for example, a chapter with exactly one verse is selected at once.
        boolean openVersePanel = (this.chapter.versePanel != null && this.chapter.selectedChapter != null && (!(this.chapter.selectedChapter.hasVerses() && this.chapter
                .selectedChapter.getVerseCount() == 1) && !this.chapter.selectedChapter.isEmpty() && !this.chapter.selectedChapter
                .isHidden()));
        if (openVersePanel) {
            this.chapter.selectedVerseNumber = this.chapter.selectedChapter.getFirstVerseNumber();
            this.chapter.showChapter(this.chapter.selectedChapter);
            this.chapter.scrollToX(this.chapter.versePanel.getXOffset());
            // The tab position equals the panel index, which the tab handler also assumes.
            int gotoPos = this.chapter.panels.indexOf(this.chapter.versePanel);
            this.chapter.tabs.getTabAt(gotoPos).select();
            if (this.chapter.rangePanel != null) {
                this.chapter.showVerse(this.chapter.selectedChapter, this.chapter.selectedChapter.getFirstVerse());
            }
        } else {
            this.chapter.dismiss();
            this.chapter.selectChapter(chapterId);
        }
    }
}
