package app.builder.lib.common.config.model.colors;

import java.util.ArrayList;

/**
 * The colour themes the app knows; Normal is enabled and the default until the definition says
 * otherwise.
 */
public class ColorThemeList extends ArrayList<ColorTheme> {
    public ColorThemeList() {
        add(new ColorTheme(ColorTheme.HEX, true, true));
        add(new ColorTheme("Sepia", false, false));
        add(new ColorTheme("Night", false, false));
    }

    /** The theme of that name, or null when the app has no such theme. */
    public ColorTheme getTheme(String name) {
        for (ColorTheme theme : this) {
            if (theme.getName().equals(name)) {
                return theme;
            }
        }
        return null;
    }
}
