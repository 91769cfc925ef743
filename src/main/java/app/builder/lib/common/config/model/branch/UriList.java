/*
 * Map from URI to its type, kept in insertion order.
 */
package app.builder.lib.common.config.model.branch;

import java.util.LinkedHashMap;

/**
 * Deep-link URIs and their types.
 */
public class UriList extends LinkedHashMap<String, UriType> {
    /**
     * Re-adding a URI replaces its type but keeps its first position.
     */
    public void addUri(String value, UriType type) {
        put(value, type);
    }
}
