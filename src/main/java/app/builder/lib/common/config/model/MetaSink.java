package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * Meta entries (name, language, content) of a book or a collection.
 */
public class MetaSink extends ArrayList<String[]> {
    /**
     * Stores a three-element array in the order name, language, content, and keeps duplicates.
     */
    public void add(String name, String lang, String content) {
        add(new String[] { name, lang, content });
    }
}
