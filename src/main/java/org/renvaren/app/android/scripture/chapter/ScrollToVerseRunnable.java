/*
 * Reads ChapterView's scroll target and sizes when it runs, not when it is constructed.
 */
package org.renvaren.app.android.scripture.chapter;

class ScrollToVerseRunnable implements Runnable{
    final ChapterView chapter;
    ScrollToVerseRunnable(ChapterView chapter){
        this.chapter = chapter;
    }
    @Override
    public void run() {
        // scroll the content pane to the target y position
        if (chapter.contentPanel.getPane().getHeight() < chapter.targetScrollY + chapter.visibleHeight) {
            // With height 1000, target 800 and visible 300, 1000 < 1100 holds, so it scrolls; a
            // height of 1200 would not scroll.
            chapter.contentPanel.getPane().scrollTo(0, chapter.targetScrollY);
        }
    }
}
