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

    public Color addColor(String name) {
        Color color = new Color(name);
        add(color);
        return color;
    }
}
