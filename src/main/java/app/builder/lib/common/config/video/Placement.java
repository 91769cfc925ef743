package app.builder.lib.common.config.video;

import app.lib.util.EnumNames;

/**
 * Where a video is placed against the reference it belongs to.
 */
public enum Placement {
    BEFORE, AFTER;

    public static Placement parse(String name) {
        // Unlike SyncOption.parse, this passes null rather than a constant to EnumNames.find.
        return EnumNames.find(Placement.class, name, null);
    }
}
