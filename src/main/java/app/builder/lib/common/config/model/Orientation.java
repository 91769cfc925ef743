package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * The screen orientation that a border image is for.
 */
public enum Orientation {
    PORTRAIT, LANDSCAPE;

    /**
     * Unlike SyncOption.parse, this passes null rather than a constant to EnumNames.find.
     */
    public static Orientation parse(String name) {
        return EnumNames.find(Orientation.class, name, null);
    }
}
