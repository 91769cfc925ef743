/*
 * Maps each numeral system to its digit zero and writes an integer by shifting every digit from
 * '0' to that zero, so the minus sign passes through unchanged.
 */
package app.reader.base.lib.config.util;

import app.lib.util.EnumNames;

/**
 * The digits that numbers are shown with.
 */
public enum NumeralSystem {
    WESTERN('0'), ARABIC_INDIC('\u0660'), EASTERN_ARABIC_INDIC('\u06F0'), DEVANAGARI('\u0966');

    private final char zero;

    NumeralSystem(char zero) {
        this.zero = zero;
    }

    public static NumeralSystem fromName(String name) {
        return EnumNames.find(NumeralSystem.class, name, WESTERN);
    }

    /** The number written in these digits. */
    public String format(int number) {
        StringBuilder text = new StringBuilder(String.valueOf(number));
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                // The digit's distance from '0' is added to this system's zero; for WESTERN that
                // shift is nothing, so -42 stays "-42".
                text.setCharAt(i, (char) (zero + text.charAt(i) - '0'));
            }
        }
        return text.toString();
    }
}
