package app.builder.lib.common.config.model.colors;

import java.util.ArrayList;

import core.model.themes.PopupItem;

/**
 * The colour themes that the definition names, in its order.
 */
public class ColorThemeList extends ArrayList<PopupItem> {
    /** The theme of that name, added when there is none. */
    public ColorTheme getTheme(String name) {
        for (PopupItem theme : this) {
            if (theme.getCode().equals(name)) {
                return (ColorTheme) theme;
            }
        }
        // A lookup of a new name adds a disabled, non-default theme.
        ColorTheme theme = new ColorTheme(name, false, false);
        add(theme);
        return theme;
    }

    /** The theme marked as default, else the base theme. */
    public String getDefaultTheme() {
        // Casts every item, so the list must hold only ColorTheme; the first one marked default
        // wins.
        for (PopupItem theme : this) {
            if (((ColorTheme) theme).isDefault()) {
                return theme.getCode();
            }
        }
        // Returned even when no theme of that name is in the list.
        return ColorTheme.NORMAL;
    }
}
