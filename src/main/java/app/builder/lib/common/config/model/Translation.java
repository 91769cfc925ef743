/*
 * Pairs a language code with a text; the language is fixed at construction, while the text can be
 * replaced, as TranslationTable.getOrCreateTranslation does.
 */
package app.builder.lib.common.config.model;

/**
 * A text in one language.
 */
public class Translation {
    private final String lang;
    private String text;

    public Translation(String lang, String text) {
        this.lang = lang;
        this.text = text;
    }

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
