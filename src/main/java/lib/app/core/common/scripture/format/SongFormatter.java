package lib.app.core.common.scripture.format;

import app.reader.base.lib.config.util.NumeralSystem;
import app.reader.base.lib.scripture.model.BookCollection;
import lib.app.core.common.scripture.model.BookSource;

/**
 * The number and title of a song as a song list shows them.
 */
public final class SongFormatter {
    private SongFormatter() {
    }

    /** The number in the digits of the collection's numeral system. */
    public static String formatNumber(BookSource source, int number) {
        // The source must be a BookCollection. Any other BookSource fails this cast.
        NumeralSystem system = ((BookCollection) source).getTextSettings().getNumeralSystem();
        // With no numeral system, the number is written in plain decimal digits.
        return system != null ? system.format(number) : String.valueOf(number);
    }

    /** The title without surrounding spaces. */
    public static String formatTitle(String title) {
        // A null title gives an empty string, never null.
        return title != null ? title.trim() : "";
    }
}
