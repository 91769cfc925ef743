package app.reader.base.lib.scripture.data.marker;

import java.util.EnumSet;

import app.builder.lib.common.config.model.styles.StyleType;

/**
 * A text marker, such as "s" or "wj", and how its text is laid out.
 */
public class Marker {
    private final String name;
    private final StyleType type;
    /**
     * Starts as an empty set, not null. setFlags stores the caller's set itself, so later changes
     * to that set show here.
     */
    private EnumSet<MarkerFlag> flags = EnumSet.noneOf(MarkerFlag.class);

    public Marker(String name, StyleType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public StyleType getType() {
        return type;
    }

    public void setFlags(EnumSet<MarkerFlag> flags) {
        this.flags = flags;
    }
}
