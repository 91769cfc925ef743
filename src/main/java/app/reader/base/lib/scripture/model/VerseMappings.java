package app.reader.base.lib.scripture.model;

import java.util.LinkedHashMap;

/**
 * Verse references of a book mapped to the references they stand for.
 */
public class VerseMappings extends LinkedHashMap<String, String> {
    public void add(String from, String to) {
        // put replaces an existing source: the source keeps its first position but takes the new
        // target.
        put(from, to);
    }
}
