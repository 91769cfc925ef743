/*
 * Describes one language of the app: its code, its roles, its display names and abbreviations, and
 * its font and keyboard settings. The code is fixed when the object is created. The other traits
 * start at defaults and are changed through setters while the definition is read.
 */
package app.builder.lib.common.config.lang;

import java.util.EnumSet;

import app.builder.lib.common.config.model.TextDirection;
import app.builder.lib.common.config.model.TranslationTable;
import app.core.language.InterfaceLanguage;

/**
 * A language of the app: its names, font and traits.
 */
public class WritingSystem implements InterfaceLanguage {
    private final String code;
    /**
     * An EnumSet, so adding the same role twice keeps only one entry.
     */
    private final EnumSet<WritingSystemType> types = EnumSet.noneOf(WritingSystemType.class);
    /**
     * Returned live by getDisplayNames, so callers add the names directly to this table.
     */
    private final TranslationTable displayNames = new TranslationTable();
    private final TranslationTable abbreviations = new TranslationTable();
    /**
     * A language starts out enabled, and it is shut off only by setEnabled(false).
     */
    private boolean enabled = true;
    private String fontFamily;
    private boolean indexed;
    /**
     * Defaults to left-to-right until the definition gives a direction.
     */
    private TextDirection textDirection = TextDirection.LEFT_TO_RIGHT;
    /**
     * Starts at 100 until setFontRelativeSize replaces it.
     */
    private int fontRelativeSize = 100;
    private String keyboardId;

    public WritingSystem(String code) {
        this.code = code;
    }

    /**
     * Part of InterfaceLanguage, as is getTextDirection.
     */
    @Override
    public String getCode() {
        return code;
    }

    public void addType(WritingSystemType type) {
        types.add(type);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public TranslationTable getDisplayNames() {
        return displayNames;
    }

    public TranslationTable getAbbreviations() {
        return abbreviations;
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public void setTextDirection(TextDirection textDirection) {
        this.textDirection = textDirection;
    }

    @Override
    public TextDirection getTextDirection() {
        return textDirection;
    }

    public void setFontRelativeSize(int fontRelativeSize) {
        this.fontRelativeSize = fontRelativeSize;
    }

    public void setKeyboardId(String keyboardId) {
        this.keyboardId = keyboardId;
    }
}
