package app.builder.lib.common.config.model;

/**
 * A place for one picture and its size.
 */
public class ImageSlot {
    /**
     * Width and height stay 0 and the path null until set.
     */
    private String path;
    private int width;
    private int height;

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
