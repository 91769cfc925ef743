package app.builder.lib.common.config.model;

import java.util.ArrayList;
import java.util.List;

import app.builder.lib.common.config.model.fonts.FontConfig;
import app.builder.lib.common.config.model.fonts.GrandroidConfig;

/**
 * The settings of the web views that show content: fonts and Grandroid rendering.
 */
public class WebSettings {
    private final GrandroidConfig grandroid = new GrandroidConfig();
    private final List<FontConfig> fonts = new ArrayList<FontConfig>();

    public GrandroidConfig getGrandroid() {
        return grandroid;
    }

    /** The font of the family, added when there is none. */
    public FontConfig getFont(String family) {
        // Families match exactly and by case, so "Serif" and "serif" are two fonts.
        for (FontConfig font : fonts) {
            if (font.getFamily().equals(family)) {
                return font;
            }
        }
        // Every unknown family asked for is added, even by a plain lookup.
        FontConfig font = new FontConfig(family);
        fonts.add(font);
        return font;
    }
}
