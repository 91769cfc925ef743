/*
 * Keeps the app's named strings as TranslationMapping entries, each found by id with a linear
 * scan. getOrCreateMapping adds a mapping only when findMapping finds none. getString reads the
 * chosen text through TranslationTable.getText.
 */
package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * The app's named strings, each in several languages.
 */
public class TranslationMappingSet extends ArrayList<TranslationMapping> {
    private String defaultLanguage;

    /**
     * Returns the first mapping whose id equals the argument, or null; the list is scanned in
     * order on each call.
     */
    public TranslationMapping findMapping(String id) {
        for (TranslationMapping mapping : this) {
            if (mapping.getId().equals(id)) {
                return mapping;
            }
        }
        return null;
    }

    public boolean hasMapping(String id) {
        return findMapping(id) != null;
    }

    public TranslationMapping getOrCreateMapping(String id) {
        TranslationMapping mapping = findMapping(id);
        if (mapping == null) {
            mapping = new TranslationMapping(id);
            add(mapping);
        }
        return mapping;
    }

    /** The string's text in the interface language, or null when there is no such string. */
    public String getString(String id) {
        TranslationMapping mapping = findMapping(id);
        // A found mapping falls back to its first translation when the interface language has
        // none.
        return mapping != null ? mapping.getText() : null;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }
}
