package app.builder.lib.common.config.model.styles;

import java.util.ArrayList;

/**
 * A style sheet: style rules in the order they are read.
 */
public class StyleSet extends ArrayList<Style> {
    public Style addStyle(String selector) {
        Style style = new Style(selector);
        add(style);
        return style;
    }

    public Style findStyle(String selector) {
        for (Style style : this) {
            if (style.getSelector().equals(selector)) {
                return style;
            }
        }
        return null;
    }
}
