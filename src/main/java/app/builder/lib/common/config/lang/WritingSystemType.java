package app.builder.lib.common.config.lang;

/**
 * The roles of a writing system; a type attribute names them by key.
 */
public enum WritingSystemType {
    VERNACULAR("vernacular"), GLOSS("gloss"), INTERFACE("interface");

    private final String key;

    WritingSystemType(String key) {
        // The key is the lowercase name the definition uses for the type.
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
