package app.builder.lib.shared.common.config;

import app.lib.util.EnumNames;

/**
 * The analytics service that a provider in the definition reports to.
 */
public enum ProviderType {
    GOOGLE, FIREBASE, FCBH_DIGEST;

    /** The type for a name, or null when the name is unknown. */
    public static ProviderType parse(String name) {
        // Matching ignores letter case and reads a hyphen as an underscore.
        return EnumNames.find(ProviderType.class, name, null);
    }
}
