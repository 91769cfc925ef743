/*
 * Lists where the app is published; parse looks a name up through EnumNames.find with null as the
 * fallback.
 */
package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * Where the app is published.
 */
public enum PublishingMode {
    NONE, GOOGLE_PLAY, WEBSITE;

    public static PublishingMode parse(String name) {
        return EnumNames.find(PublishingMode.class, name, null);
    }
}
