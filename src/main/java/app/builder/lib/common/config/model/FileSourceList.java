package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * The audio sources of the definition; the first enabled one is the main source.
 */
public class FileSourceList extends ArrayList<FileSource> {
    /** Adds a source with a new id, "s" and its number. */
    public FileSource addSource(SourceType type) {
        // Numbering follows the list size: with two sources the new id is "s3".
        FileSource source = new FileSource("s" + (size() + 1), type);
        add(source);
        return source;
    }

    /** The source of that id, or null. */
    public FileSource findSource(String id) {
        for (FileSource source : this) {
            if (source.getId().equals(id)) {
                return source;
            }
        }
        return null;
    }

    public FileSource getOrCreateSource(String id) {
        FileSource source = findSource(id);
        if (source == null) {
            // An unknown id adds a disabled source of type NONE at the end of the list.
            source = new FileSource(id, SourceType.NONE);
            add(source);
        }
        return source;
    }

    public FileSource getMainSource() {
        for (FileSource source : this) {
            // List order decides; later enabled sources never become the main one.
            if (source.isEnabled()) {
                return source;
            }
        }
        return null;
    }

    /** The id of the main source, or null when there is none. */
    public String getMainSourceId() {
        FileSource source = getMainSource();
        return source != null ? source.getId() : null;
    }
}
