package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * How the trial period ends: never, on a date, or a number of days after the first start.
 */
public enum ExpiryType {
    NONE, DATE, DAYS;

    public static ExpiryType parse(String name) {
        // An unknown name gives NONE instead of an error.
        return EnumNames.find(ExpiryType.class, name, NONE);
    }
}
