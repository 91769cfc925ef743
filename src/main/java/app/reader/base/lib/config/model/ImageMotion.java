package app.reader.base.lib.config.model;

/**
 * The start and end of the pan and zoom over a page's picture.
 */
public class ImageMotion {
    private final String start;
    private final String end;

    /**
     * Both ends are stored as given, unparsed strings, and either may be null.
     */
    public ImageMotion(String start, String end) {
        this.start = start;
        this.end = end;
    }
}
