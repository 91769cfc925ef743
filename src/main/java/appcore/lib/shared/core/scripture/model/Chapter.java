package appcore.lib.shared.core.scripture.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a book as its file gives it: the HTML of its text and its verses. Chapter 0 is the
 * book's introduction.
 */
public class Chapter {
    private final int number;
    private final List<Verse> verses = new ArrayList<Verse>();
    private final StringBuilder html = new StringBuilder();
    private boolean hidden;

    public Chapter(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The builder itself is returned, so callers append to the chapter's HTML in place.
     */
    public StringBuilder getHtml() {
        return html;
    }

    public List<Verse> getVerses() {
        return verses;
    }

    public boolean hasVerses() {
        return !verses.isEmpty();
    }

    public int getVerseCount() {
        return verses.size();
    }

    /**
     * Empty only when there are neither verses nor HTML.
     */
    public boolean isEmpty() {
        return verses.isEmpty() && html.length() == 0;
    }

    /** Whether the chapter is left out of the picker, as a book's introduction is. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getFirstVerseNumber() {
        // 0 when there are no verses.
        return hasVerses() ? verses.get(0).getNumber() : 0;
    }

    public Verse getFirstVerse() {
        return hasVerses() ? verses.get(0) : null;
    }

    /** The verse of that number, or null when the chapter has none. */
    public Verse getVerse(int number) {
        // Returns the first verse with that number; there is no index by number.
        for (Verse verse : verses) {
            if (verse.getNumber() == number) {
                return verse;
            }
        }
        return null;
    }
}
