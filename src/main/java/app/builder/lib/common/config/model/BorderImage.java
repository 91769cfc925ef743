/*
 * Records one border picture. Its position and orientation are fixed when it is created, and its
 * path stays null until setPath is called.
 */
package app.builder.lib.common.config.model;

public class BorderImage {
    private final ImagePosition position;
    private final Orientation orientation;
    private String path;

    public BorderImage(ImagePosition position, Orientation orientation) {
        this.position = position;
        this.orientation = orientation;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
