package app.builder.lib.common.config.model.colors;

import core.model.themes.PopupItem;

/**
 * A colour theme the reader can choose, such as Normal, Sepia or Night.
 */
public class ColorTheme extends PopupItem {
    /** The base theme, whose colour values are plain hex colours. */
    public static final String NORMAL = "Normal";

    /**
     * Both flags come from the constructor; ColorThemeList.getTheme creates themes with both
     * false.
     */
    private boolean enabled;
    private boolean isDefault;

    public ColorTheme(String name, boolean enabled, boolean isDefault) {
        super(name);
        this.enabled = enabled;
        this.isDefault = isDefault;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Nothing clears the flag on other themes; ColorThemeList.getDefaultTheme takes the first one
     * marked.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
