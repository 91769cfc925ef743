package app.builder.lib.common.config.model;

/**
 * The direction of a text: "RTL" in any letter case is right to left, anything else left to right.
 */
public enum TextDirection {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT;

    public static TextDirection parse(String name) {
        // The name must not be null; surrounding spaces are ignored, so " rtl " is RIGHT_TO_LEFT.
        return "RTL".equalsIgnoreCase(name.trim()) ? RIGHT_TO_LEFT : LEFT_TO_RIGHT;
    }
}
