package lib.app.core.common.scripture.model;

import appcore.lib.shared.core.scripture.model.Chapter;

/**
 * A place in a book: a chapter and a verse, or a range of verses (toVerse 0 for none).
 */
public class Reference {
    private final Book book;
    private final Chapter chapter;
    private final int verse;
    private final int toVerse;

    /**
     * A toVerse at or below verse shows no range in Session.formatReference. A verse of 0 shows
     * the chapter alone.
     */
    public Reference(Book book, Chapter chapter, int verse, int toVerse) {
        this.book = book;
        this.chapter = chapter;
        this.verse = verse;
        this.toVerse = toVerse;
    }

    public Book getBook() {
        return book;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    public int getToVerse() {
        return toVerse;
    }
}
