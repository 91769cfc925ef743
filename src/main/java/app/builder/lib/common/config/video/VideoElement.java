/*
 * Holds the data of one video, set field by field through its setters, and a map of placements
 * that callers fill through getPlacements.
 */
package app.builder.lib.common.config.video;

import java.util.EnumMap;
import java.util.Map;

/**
 * A video that the app can play, and the references it is placed at.
 */
public class VideoElement {
    /**
     * An EnumMap keyed by Placement, so it holds at most one value for BEFORE and one for AFTER,
     * iterates in that order and rejects null keys.
     */
    private final Map<Placement, String> placements = new EnumMap<Placement, String>(Placement.class);
    private String id;
    private String source;
    private String filename;
    private String onlineUrl;
    private String thumbnail;
    private String title;
    private int width;
    private int height;
    private int frame;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Returns the map itself, so entries the caller puts or removes are kept on this video.
     */
    public Map<Placement, String> getPlacements() {
        return placements;
    }
}
