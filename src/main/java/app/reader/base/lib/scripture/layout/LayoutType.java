package app.reader.base.lib.scripture.layout;

import app.lib.util.EnumNames;

/**
 * The role of a collection in a layout.
 */
public enum LayoutType {
    /**
     * MAIN is the role LayoutSettings gives to the collection at index 0.
     */
    MAIN, SECONDARY;

    public static LayoutType fromName(String name) {
        return EnumNames.find(LayoutType.class, name, MAIN);
    }
}
