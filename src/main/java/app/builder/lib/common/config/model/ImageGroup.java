package app.builder.lib.common.config.model;

/**
 * A named group of pictures; each image read for it fills its slot.
 */
public class ImageGroup {
    /**
     * Created with the group and never replaced.
     */
    private final ImageSlot slot = new ImageSlot();

    public ImageSlot getSlot() {
        return slot;
    }
}
