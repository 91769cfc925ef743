package app.reader.base.lib.scripture.model;

/**
 * The format of a book file.
 */
public enum BookFormat {
    SFM, HTML
}
