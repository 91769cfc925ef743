package app.builder.lib.common.config.model;

import java.util.ArrayList;

import lib.app.core.common.base.util.Localizer;

/**
 * The texts of one string in several languages.
 */
public class TranslationTable extends ArrayList<Translation> {
    /**
     * Exact, case-sensitive language match; the first entry wins.
     */
    public Translation findTranslation(String lang) {
        for (Translation translation : this) {
            if (translation.getLang().equals(lang)) {
                return translation;
            }
        }
        return null;
    }

    /** The text in a language, or null when the table has none in it. */
    public String getText(String lang) {
        Translation translation = findTranslation(lang);
        return translation != null ? translation.getText() : null;
    }

    /** The text in the interface language, else in the first language the table has. */
    public String getText() {
        String text = getText(Localizer.INSTANCE.getLanguage());
        // The fallback follows insertion order, so the first language added is the one used.
        if (text == null && !isEmpty()) {
            text = get(0).getText();
        }
        return text;
    }

    /** Returns the translation for lang; a non-empty text replaces the text it had. */
    public Translation getOrCreateTranslation(String lang, String text) {
        Translation translation = findTranslation(lang);
        // A new translation keeps the given text even when it is null or empty.
        if (translation == null) {
            translation = new Translation(lang, text);
            add(translation);
        } else if (text != null && !text.isEmpty()) {
            translation.setText(text);
        }
        return translation;
    }
}
