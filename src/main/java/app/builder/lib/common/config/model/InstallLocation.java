package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * Where the app may be installed.
 */
public enum InstallLocation {
    AUTO, INTERNAL_ONLY, PREFER_EXTERNAL;

    /**
     * Unlike SyncOption.parse, this passes null rather than a constant to EnumNames.find.
     */
    public static InstallLocation parse(String name) {
        return EnumNames.find(InstallLocation.class, name, null);
    }
}
