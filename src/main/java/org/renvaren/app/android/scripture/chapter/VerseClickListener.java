/*
 * Handles a tap on a verse button. It resolves the verse number from the tag and uses the selected
 * chapter, or the current one if none is selected. It then either opens the range panel for a
 * verse with parts, or closes the picker and shows the verse.
 */
package org.renvaren.app.android.scripture.chapter;

import android.view.View;

import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.Verse;

class VerseClickListener implements View.OnClickListener {
    final ChapterView chapter;
    VerseClickListener(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void onClick(View view) {
        int verseId;
        String tag = (String) view.getTag();
        // The intro tag maps to 0; any other tag must be a decimal number, or parseInt throws.
        verseId = tag.equals(ChapterView.INTRO_TAG) ? 0 : Integer.parseInt(tag);

        Chapter chapterContent = (this.chapter.selectedChapter != null) ? this.chapter.selectedChapter : this.chapter.currentReference.getChapter();
        Verse verse = null;
        boolean openRangePanel = false;
        // Verse 0 (the intro) skips the lookup and the listener, and always ends in the else
        // branch below.
        if (verseId > 0) {
            verse = chapterContent.getVerse(verseId);
            this.chapter.getSelectionListener().onVerseSelected(this.chapter.getBook(),
                    chapterContent, verse);
            openRangePanel = ((this.chapter.rangePanel != null && verse.hasParts()));
        }

        if (openRangePanel) {
            this.chapter.selectedVerseNumber = verseId;
            this.chapter.showVerse(chapterContent, verse);
            this.chapter.scrollToX(this.chapter.rangePanel.getXOffset());
            int gotoPos = this.chapter.panels.indexOf(this.chapter.rangePanel);
            this.chapter.tabs.getTabAt(gotoPos).select();
        } else {
            this.chapter.dismiss();
            // This is a reference comparison: a different chapter needs showRange with an end of
            // 0, while the open chapter just selects the verse in place.
            if (chapterContent != this.chapter.currentReference.getChapter()) {
                this.chapter.showRange(chapterContent, verseId, 0);
            } else {
                this.chapter.selectVerse(verseId);
            }
        }
    }
}
