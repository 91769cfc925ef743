package lib.app.core.common.base.util;

import app.builder.lib.common.config.model.TranslationMappingSet;

/**
 * Gives the app's strings in the current interface language, from the definition's translation
 * mappings.
 */
public enum Localizer {
    INSTANCE;

    /**
     * Starts empty, so localize answers with the id itself before setStrings is called.
     */
    private TranslationMappingSet mappings = new TranslationMappingSet();
    /**
     * Stays empty until setStrings runs.
     */
    private String language = "";

    /** Takes the strings of a loaded definition and the interface language to show them in. */
    public void setStrings(TranslationMappingSet mappings, String language) {
        this.mappings = mappings;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /** The string with that id, or the id itself when the definition has no such string. */
    public String localize(String id) {
        // A string missing from the mappings falls back to its id, so a screen never gets null
        // from here.
        String text = mappings.getString(id);
        return text != null ? text : id;
    }
}
