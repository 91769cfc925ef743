/*
 * Holds the border pictures, kept in the order they were added, together with the border's width
 * and height.
 */
package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * The pictures drawn around the screen's border, and the border's size.
 */
public class BorderImages extends ArrayList<BorderImage> {
    private int width;
    private int height;

    /**
     * Creates and appends the image, then returns it so the caller can set its path. Nothing stops
     * the same position being added twice.
     */
    public BorderImage addImage(ImagePosition position, Orientation orientation) {
        BorderImage image = new BorderImage(position, orientation);
        add(image);
        return image;
    }

    /**
     * Width and height stay 0 until they are set.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
