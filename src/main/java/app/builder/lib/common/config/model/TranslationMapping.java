package app.builder.lib.common.config.model;

/**
 * A named string of the app in several languages; the target renames it.
 */
public class TranslationMapping extends TranslationTable {
    private final String id;
    private String target;

    public TranslationMapping(String id) {
        this.id = id;
        // Until setTarget is called, the target is the id itself.
        this.target = id;
    }

    public String getId() {
        return id;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
