package app.builder.lib.common.config.model.colors;

/**
 * A colour theme the reader can choose, such as Normal, Sepia or Night.
 */
public class ColorTheme {
    /** The base theme, whose colour values are plain hex colours. */
    public static final String HEX = "Normal";

    private final String name;
    private boolean enabled;
    private boolean isDefault;

    public ColorTheme(String name, boolean enabled, boolean isDefault) {
        this.name = name;
        this.enabled = enabled;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
