package app.builder.lib.common.config.model.colors;

import java.util.ArrayList;

/**
 * The colours of the app, by name.
 */
public class ColorPalette extends ArrayList<Color> {
    public Color findColor(String name) {
        for (Color color : this) {
            if (color.getName().equals(name)) {
                return color;
            }
        }
        return null;
    }

    /**
     * The value of a colour in a theme, following colours that name other colours; null when the
     * palette has no such colour.
     */
    public String getColor(String name, String theme) {
        Color color = findColor(name);
        // Bounding steps by size() ends a cycle in null: A naming B and B naming A gives two
        // steps, then null. A chain of distinct colours needs at most size() steps.
        for (int depth = 0; color != null && depth < size(); depth++) {
            String value = color.getValue(theme);
            Color next = findColor(value);
            if (next == null) {
                return value;
            }
            color = next;
        }
        return null;
    }

    public Color addColor(String name) {
        Color color = new Color(name);
        add(color);
        return color;
    }
}
