package app.reader.base.lib.scripture.view;

import app.lib.util.EnumNames;

/**
 * How the reader lays out the collections it shows.
 */
public enum LayoutMode {
    /**
     * SINGLE_PANE is the mode LayoutList starts with as its default.
     */
    SINGLE_PANE, TWO_PANE, VERSE_BY_VERSE;

    public static LayoutMode fromName(String name) {
        return EnumNames.find(LayoutMode.class, name, null);
    }
}
