package app.reader.base.lib.scripture.model;

import app.lib.util.EnumNames;

/**
 * The kind of a book: scripture text, or a book of songs.
 */
public enum BookType {
    DEFAULT, SONG;

    public static BookType fromName(String name) {
        return EnumNames.find(BookType.class, name, DEFAULT);
    }
}
