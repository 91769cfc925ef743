package app.reader.base.lib.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio file and how it plays: its source, length, volume and any further files, each marked
 * whether it is obfuscated.
 */
public class AudioSettings {
    private final List<String> files = new ArrayList<String>();
    private final List<String> obfuscatedFiles = new ArrayList<String>();
    /**
     * Set only through setId, as Library.createAudio does when it makes audio that belongs to no
     * book.
     */
    private String id;
    private String sourceId;
    private String filename;
    private int length;
    private int volume = 100;

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Each list keeps its names in the order they were added, and adding the same name twice
     * stores it twice.
     */
    public void addFile(String filename, boolean obfuscated) {
        (obfuscated ? obfuscatedFiles : files).add(filename);
    }
}
