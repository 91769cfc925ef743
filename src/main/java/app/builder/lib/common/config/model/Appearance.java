/*
 * Holds the screen appearance. Both image slots exist from construction, so their getters never
 * return null. The background starts as null and the foreground inset as 0.0.
 */
package app.builder.lib.common.config.model;

/**
 * The background and foreground of the app's screens.
 */
public class Appearance {
    private final ImageSlot foregroundImage = new ImageSlot();
    private final ImageSlot backgroundImage = new ImageSlot();
    private String background;
    private double foregroundInset;

    public void setBackground(String background) {
        this.background = background;
    }

    public void setForegroundInset(double foregroundInset) {
        this.foregroundInset = foregroundInset;
    }

    public ImageSlot getForegroundImage() {
        return foregroundImage;
    }

    public ImageSlot getBackgroundImage() {
        return backgroundImage;
    }
}
