/*
 * A mutable pair of a property and a value. Style.setProperty finds a declaration by its property
 * and replaces the value, so declarations added through it stay one per property.
 */
package app.builder.lib.common.config.model.styles;

/**
 * One property and value of a style.
 */
public class StyleDecl {
    private String property;
    private String value;

    public StyleDecl(String property, String value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
