package app.reader.base.lib.scripture.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The chapter counts of the books of the Bible, by their three-letter codes.
 */
public final class BookNumbering {
    /**
     * Each entry is a three-letter code directly followed by its count, and entries are separated
     * by single spaces.
     */
    private static final String COUNTS = "GEN50 EXO40 LEV27 NUM36 DEU34 JOS24 JDG21 RUT4 1SA31 2SA24 1KI22 2KI25 1CH29 2CH36 "
            + "EZR10 NEH13 EST10 JOB42 PSA150 PRO31 ECC12 SNG8 ISA66 JER52 LAM5 EZK48 DAN12 HOS14 JOL3 AMO9 OBA1 "
            + "JON4 MIC7 NAM3 HAB3 ZEP3 HAG2 ZEC14 MAL4 MAT28 MRK16 LUK24 JHN21 ACT28 ROM16 1CO16 2CO13 GAL6 EPH6 "
            + "PHP4 COL4 1TH5 2TH3 1TI6 2TI4 TIT3 PHM1 HEB13 JAS5 1PE5 2PE3 1JN5 2JN1 3JN1 JUD1 REV22";
    private static final Map<String, Integer> CHAPTERS = new HashMap<String, Integer>();

    static {
        for (String book : COUNTS.split(" ")) {
            // Splits each entry after its third character, so "PSA150" gives PSA and 150. The
            // table relies on every code being exactly three characters.
            CHAPTERS.put(book.substring(0, 3), Integer.parseInt(book.substring(3)));
        }
    }

    private BookNumbering() {
    }

    /**
     * Case-sensitive: only the upper-case codes of the table match.
     */
    public static boolean hasChapters(String bookCode) {
        return CHAPTERS.containsKey(bookCode);
    }

    /** The number of chapters of the book, or 0 for a code that is not a book of the Bible. */
    public static int getChapterCount(String bookCode) {
        Integer count = CHAPTERS.get(bookCode);
        return count != null ? count : 0;
    }
}
