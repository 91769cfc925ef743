/*
 * Names the eight places a border image can take; parse looks a name up through EnumNames.find
 * with null as the fallback.
 */
package app.builder.lib.common.config.model;

import app.lib.util.EnumNames;

/**
 * The place of a border image.
 */
public enum ImagePosition {
    TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;

    public static ImagePosition parse(String name) {
        return EnumNames.find(ImagePosition.class, name, null);
    }
}
