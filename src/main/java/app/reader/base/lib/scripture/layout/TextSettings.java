/*
 * Each getter with a fallback returns this object's own value when set and otherwise asks the
 * parent, so a book's settings inherit its collection's. Direction, font family and numeral system
 * count as unset at null, and font size at 0. Only direction has a final default, left-to-right.
 * Styles, language, keyboard and the user-defined flag do not fall back.
 */
package app.reader.base.lib.scripture.layout;

import app.builder.lib.common.config.model.TextDirection;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.reader.base.lib.config.util.NumeralSystem;

/**
 * How the text of a collection or a book is shown. A book's settings fall back to its
 * collection's for what the book does not set.
 */
public class TextSettings {
    /**
     * Null for a collection's own settings, as BookCollection creates them, which ends the chain
     * of fallbacks.
     */
    private final TextSettings parent;
    private final StyleSet styles = new StyleSet();
    private TextDirection textDirection;
    private String fontFamily;
    private int fontSize;
    private NumeralSystem numeralSystem;
    private String languageCode;
    private String keyboardId;
    private boolean userDefined = true;

    public TextSettings(TextSettings parent) {
        this.parent = parent;
    }

    public StyleSet getStyles() {
        return styles;
    }

    /** Whether the settings have a style sheet of their own. */
    public boolean hasCustomStyles() {
        // Looks only at this object's own style sheet; a parent's styles are not counted.
        return !styles.isEmpty();
    }

    public TextDirection getTextDirection() {
        if (textDirection == null && parent != null) {
            return parent.getTextDirection();
        }
        return textDirection != null ? textDirection : TextDirection.LEFT_TO_RIGHT;
    }

    public void setTextDirection(TextDirection textDirection) {
        this.textDirection = textDirection;
    }

    public String getFontFamily() {
        return fontFamily == null && parent != null ? parent.getFontFamily() : fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontSize() {
        // A size of 0 counts as unset, so a book at 0 under a collection at 16 returns 16; with no
        // parent, 0 comes back.
        return fontSize == 0 && parent != null ? parent.getFontSize() : fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public NumeralSystem getNumeralSystem() {
        return numeralSystem == null && parent != null ? parent.getNumeralSystem() : numeralSystem;
    }

    public void setNumeralSystem(NumeralSystem numeralSystem) {
        this.numeralSystem = numeralSystem;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setKeyboardId(String keyboardId) {
        this.keyboardId = keyboardId;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }
}
