package app.builder.lib.common.config.model.styles;

import java.util.ArrayList;

/**
 * A style sheet: style rules in the order they are read.
 */
public class StyleSet extends ArrayList<Style> {
    /**
     * Appends without checking the selector, and findStyle returns the first match, so a later
     * duplicate is never found.
     */
    public Style addStyle(String selector) {
        Style style = new Style(selector);
        add(style);
        return style;
    }

    public boolean hasStyle(String selector) {
        return findStyle(selector) != null;
    }

    /** The value of a property of a style, or null when either is missing. */
    public String getPropertyValue(String selector, String property) {
        Style style = findStyle(selector);
        return style != null ? style.getProperty(property) : null;
    }

    /**
     * Selectors match exactly, so "div.s" and "div.S" differ.
     */
    public Style findStyle(String selector) {
        for (Style style : this) {
            if (style.getSelector().equals(selector)) {
                return style;
            }
        }
        return null;
    }
}
