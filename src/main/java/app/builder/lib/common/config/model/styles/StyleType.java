package app.builder.lib.common.config.model.styles;

/**
 * The kind of text a style applies to, named "paragraph", "character" or "note" in a definition;
 * a name that is not known is OTHER.
 */
public enum StyleType {
    PARAGRAPH_STYLE("paragraph"), CHARACTER_STYLE("character"), NOTE_STYLE("note"), OTHER("other");

    private final String key;

    StyleType(String key) {
        this.key = key;
    }

    public static StyleType parse(String name) {
        for (StyleType type : values()) {
            // The name must not be null; it is trimmed and its case ignored, so " Paragraph " is
            // PARAGRAPH_STYLE.
            if (type.key.equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return OTHER;
    }
}
