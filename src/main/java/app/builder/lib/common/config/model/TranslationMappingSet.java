package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * The app's named strings, each in several languages.
 */
public class TranslationMappingSet extends ArrayList<TranslationMapping> {
    private String defaultLanguage;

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

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }
}
