/*
 * List of videos; addVideo appends a new empty VideoElement and returns it to fill.
 */
package app.builder.lib.common.config.video;

import java.util.ArrayList;

public class VideoList extends ArrayList<VideoElement> {
    public VideoElement addVideo() {
        VideoElement video = new VideoElement();
        add(video);
        return video;
    }
}
