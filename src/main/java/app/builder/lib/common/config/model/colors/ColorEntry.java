package app.builder.lib.common.config.model.colors;

/**
 * The value of a colour in one colour theme: a hex colour, or the name of another colour.
 */
public class ColorEntry {
    private final String theme;
    private String value;

    public ColorEntry(String theme, String value) {
        this.theme = theme;
        this.value = value;
    }

    public String getTheme() {
        return theme;
    }

    public String getValue() {
        return value;
    }

    /** Points the entry at another colour of the palette. */
    public void setColorName(String colorName) {
        // This is the same field as a hex value; ColorPalette.getColor treats it as a name only if
        // such a colour exists.
        this.value = colorName;
    }
}
