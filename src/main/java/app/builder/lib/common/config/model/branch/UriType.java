package app.builder.lib.common.config.model.branch;

import app.lib.util.EnumNames;

/**
 * The kind of a deep-link URI.
 */
public enum UriType {
    NONE, WEB, APP;

    public static UriType parse(String name) {
        // Passes NONE, like SyncOption.parse; most parse methods here pass null.
        return EnumNames.find(UriType.class, name, NONE);
    }
}
