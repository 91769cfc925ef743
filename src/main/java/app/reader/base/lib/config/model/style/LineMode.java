package app.reader.base.lib.config.model.style;

/**
 * Whether a style is for text that wraps over lines or for a single line, such as a button.
 */
public enum LineMode {
    /**
     * A style takes exactly one of these two modes.
     */
    SINGLE_LINE, MULTI_LINE
}
