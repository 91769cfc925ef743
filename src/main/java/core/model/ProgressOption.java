package core.model;

import app.lib.util.EnumNames;

/**
 * The buttons a message dialog offers; a page's "button-ok" link names OK.
 */
public enum ProgressOption {
    OK, CANCEL, YES, NO;

    public static ProgressOption fromString(String name) {
        // The names come from the page's button links, which use name().
        return EnumNames.find(ProgressOption.class, name, null);
    }
}
