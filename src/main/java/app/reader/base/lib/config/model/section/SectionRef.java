package app.reader.base.lib.config.model.section;

/**
 * A section of the app's content and the font family its text uses.
 */
public class SectionRef {
    private final String fontFamily;

    /**
     * The font family is fixed at creation and may be null.
     */
    public SectionRef(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getFontFamily() {
        return fontFamily;
    }
}
