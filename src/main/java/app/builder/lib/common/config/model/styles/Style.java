package app.builder.lib.common.config.model.styles;

import java.util.ArrayList;
import java.util.List;

import app.reader.base.lib.config.model.style.LineMode;
import core.model.styles.TextStyle;

/**
 * A style rule: a selector such as "body", "div.s" or "ui.song.title" and its declarations.
 */
public class Style implements TextStyle {
    private final String selector;
    private final List<StyleDecl> declarations = new ArrayList<StyleDecl>();
    private StyleType type = StyleType.OTHER;
    private LineMode lineMode = LineMode.MULTI_LINE;
    private boolean enabled = true;
    private String description;
    private String category;

    public Style(String selector) {
        this.selector = selector;
    }

    public String getSelector() {
        return selector;
    }

    /** A rule whose selector names a class, such as "div.s" or ".x". */
    public boolean isClassRule() {
        // Any dot counts, so "ui.song.title" is a class rule as well as "div.s".
        return selector.contains(".");
    }

    public List<StyleDecl> getDeclarations() {
        return declarations;
    }

    /** The value of a property, or null when the style does not declare it. */
    @Override
    public String getProperty(String property) {
        // Exact, case-sensitive property match; the first declaration wins.
        for (StyleDecl decl : declarations) {
            if (decl.getProperty().equals(property)) {
                return decl.getValue();
            }
        }
        return null;
    }

    /**
     * An existing property is updated in place, keeping declaration order.
     */
    public void setProperty(String property, String value) {
        for (StyleDecl decl : declarations) {
            if (decl.getProperty().equals(property)) {
                decl.setValue(value);
                return;
            }
        }
        declarations.add(new StyleDecl(property, value));
    }

    /** A copy of this style in the given line mode. */
    public Style copy(LineMode mode) {
        // The copy starts enabled with no description or category, since copyFrom does not take
        // them.
        Style copy = new Style(selector);
        // The mode is set after copyFrom, which would otherwise overwrite it with this style's
        // mode.
        copy.copyFrom(this);
        copy.lineMode = mode;
        return copy;
    }

    /** Takes the type, line mode and declarations of another style. */
    public void copyFrom(Style other) {
        // Merges rather than replaces: declarations the other style lacks stay, and no StyleDecl
        // is shared.
        type = other.type;
        lineMode = other.lineMode;
        for (StyleDecl decl : other.declarations) {
            setProperty(decl.getProperty(), decl.getValue());
        }
    }


    public StyleType getType() {
        return type;
    }

    public void setType(StyleType type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
