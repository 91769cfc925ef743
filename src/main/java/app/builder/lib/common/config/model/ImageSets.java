/*
 * Maps a type name to its ImageGroup.
 */
package app.builder.lib.common.config.model;

import java.util.HashMap;

public class ImageSets extends HashMap<String, ImageGroup> {
    public ImageGroup getImageGroup(String type) {
        ImageGroup group = get(type);
        // The first request for a type creates an empty group and stores it, so later calls return
        // that same group.
        if (group == null) {
            group = new ImageGroup();
            put(type, group);
        }
        return group;
    }
}
