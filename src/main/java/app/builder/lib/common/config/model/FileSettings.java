package app.builder.lib.common.config.model;

/**
 * A page of the app that the definition gives as a file, such as the about page.
 */
public class FileSettings {
    private String filename;
    /**
     * Disabled by default; the filename is null until set.
     */
    private boolean enabled;

    public String getFilename() {
        return filename;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
