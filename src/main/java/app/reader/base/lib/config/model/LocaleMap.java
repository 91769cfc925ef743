package app.reader.base.lib.config.model;

import java.util.LinkedHashMap;

/**
 * A text by language; DEFAULT_LANG holds the text given without a language.
 */
public class LocaleMap extends LinkedHashMap<String, String> {
    /**
     * The key for text that was given without a language, kept alongside the language keys.
     */
    public static final String DEFAULT_LANG = "default";
}
