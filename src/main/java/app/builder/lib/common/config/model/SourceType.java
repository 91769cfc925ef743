package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * Where the files of an audio source come from.
 */
public enum SourceType {
    NONE, ASSETS, DOWNLOAD, FCBH;

    /**
     * Unlike SyncOption.parse, this passes null rather than a constant to EnumNames.find.
     */
    public static SourceType parse(String name) {
        return EnumNames.find(SourceType.class, name, null);
    }
}
