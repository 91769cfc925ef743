package app.builder.lib.common.config.model.colors;

import java.util.ArrayList;
import java.util.List;

/**
 * A named colour of the palette with its value in each colour theme.
 */
public class Color {
    private final String name;
    private final List<ColorEntry> entries = new ArrayList<ColorEntry>();

    public Color(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ColorEntry> getEntries() {
        return entries;
    }

    /** The value of the colour in a theme, or "" when the theme has none. */
    public String getValue(String theme) {
        for (ColorEntry entry : entries) {
            if (entry.getTheme().equals(theme)) {
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * Updates the theme's entry in place, so each theme holds one entry and keeps its position.
     */
    public void putMapping(String theme, String value) {
        for (ColorEntry entry : entries) {
            if (entry.getTheme().equals(theme)) {
                entry.setColorName(value);
                return;
            }
        }
        entries.add(new ColorEntry(theme, value));
    }

    /** Takes the values of another colour in place of its own. */
    public void copyFrom(Color other) {
        // Clearing first drops the themes that the other colour lacks.
        entries.clear();
        for (ColorEntry entry : other.entries) {
            // New entries, so later changes to either colour do not reach the other.
            entries.add(new ColorEntry(entry.getTheme(), entry.getValue()));
        }
    }
}
