/*
 * Describes one audio source. Its id is fixed at creation, while the type and the other settings
 * can be changed later through setters. The source starts disabled, and its text fields start as
 * null.
 */
package app.builder.lib.common.config.model;

/**
 * A place that audio files come from.
 */
public class FileSource {
    private final String id;
    private SourceType sourceType;
    /**
     * Stays false until setEnabled(true). FileSourceList picks its main source by this flag.
     */
    private boolean enabled;
    private String name;
    private String folder;
    private String address;
    private String key;
    private String damId;

    public FileSource(String id, SourceType sourceType) {
        this.id = id;
        this.sourceType = sourceType;
    }

    public String getId() {
        return id;
    }

    /** The type that the definition gave the source. */
    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /** The address the source's files are downloaded from. */
    public String getBaseUrl() {
        // Returns the value stored by setAddress, or null if none was set.
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDamId() {
        return damId;
    }

    public void setDamId(String damId) {
        this.damId = damId;
    }
}
