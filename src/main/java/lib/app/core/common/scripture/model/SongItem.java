package lib.app.core.common.scripture.model;

/**
 * A row of a song list: a song with its number and title, or, in the list by title, the heading
 * of the songs that begin with one letter.
 */
public class SongItem {
    private final int number;
    private final String title;
    private final boolean titleOnly;

    /**
     * Headings from SongList have number 0 and titleOnly true, and their title holds the letter.
     */
    public SongItem(int number, String title, boolean titleOnly) {
        this.number = number;
        this.title = title;
        this.titleOnly = titleOnly;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTitleOnly() {
        return titleOnly;
    }

    /** The text of the title column: the song's title, nothing for a heading. */
    public String getTitleText() {
        // A heading's letter is left out of the title column.
        return titleOnly ? "" : title;
    }
}
