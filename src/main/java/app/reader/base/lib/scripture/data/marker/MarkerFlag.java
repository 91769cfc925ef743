package app.reader.base.lib.scripture.data.marker;

/**
 * How the text of a marker is laid out.
 */
public enum MarkerFlag {
    /**
     * A marker may carry any combination of these, held in an EnumSet.
     */
    PARAGRAPH, CHARACTER_STYLING, INLINE
}
