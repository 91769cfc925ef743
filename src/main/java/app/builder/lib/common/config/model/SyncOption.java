/*
 * Whether audio files are synchronised; parse passes NONE to EnumNames.find as the fallback value.
 */
package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * Which audio files are synchronised.
 */
public enum SyncOption {
    NONE, ALL;

    public static SyncOption parse(String name) {
        return EnumNames.find(SyncOption.class, name, NONE);
    }
}
