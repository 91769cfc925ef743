package app.core.model;

import app.lib.util.EnumNames;

/**
 * Where the layout direction of the screens comes from.
 */
public enum LayoutDirectionSource {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT, FROM_TEXT, FROM_INTERFACE_LANGUAGE;

    public static LayoutDirectionSource parse(String name) {
        // A null or unknown name gives FROM_INTERFACE_LANGUAGE, so a missing setting follows the
        // interface language.
        return EnumNames.find(LayoutDirectionSource.class, name, FROM_INTERFACE_LANGUAGE);
    }
}
