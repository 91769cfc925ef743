/*
 * Keeps markers in the order they were added and finds them by exact name with a linear scan;
 * createMarker does not check for a name already stored, so with duplicates findMarker returns the
 * earliest.
 */
package app.reader.base.lib.scripture.data.marker;

import java.util.ArrayList;
import java.util.EnumSet;

import app.builder.lib.common.config.model.styles.StyleType;

/**
 * The text markers the app knows.
 */
public class MarkerStore extends ArrayList<Marker> {
    public Marker findMarker(String name) {
        for (Marker marker : this) {
            if (marker.getName().equals(name)) {
                return marker;
            }
        }
        return null;
    }

    public boolean contains(String name) {
        return findMarker(name) != null;
    }

    public Marker createMarker(String name, StyleType type) {
        Marker marker = new Marker(name, type);
        add(marker);
        return marker;
    }

    /**
     * The flags given replace the new marker's empty default set.
     */
    public void addMarker(String name, StyleType type, EnumSet<MarkerFlag> flags) {
        createMarker(name, type).setFlags(flags);
    }
}
