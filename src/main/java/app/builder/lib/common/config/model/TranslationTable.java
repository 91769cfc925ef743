package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * The texts of one string in several languages.
 */
public class TranslationTable extends ArrayList<Translation> {
    public Translation findTranslation(String lang) {
        for (Translation translation : this) {
            if (translation.getLang().equals(lang)) {
                return translation;
            }
        }
        return null;
    }

    /** Returns the translation for lang; a non-empty text replaces the text it had. */
    public Translation getOrCreateTranslation(String lang, String text) {
        Translation translation = findTranslation(lang);
        if (translation == null) {
            translation = new Translation(lang, text);
            add(translation);
        } else if (text != null && !text.isEmpty()) {
            translation.setText(text);
        }
        return translation;
    }
}
