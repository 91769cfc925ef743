package app.reader.base.lib.config.util;

import app.lib.util.EnumNames;

/**
 * The digits that numbers are shown with.
 */
public enum NumeralSystem {
    WESTERN, ARABIC_INDIC, EASTERN_ARABIC_INDIC, DEVANAGARI;

    public static NumeralSystem fromName(String name) {
        return EnumNames.find(NumeralSystem.class, name, WESTERN);
    }
}
