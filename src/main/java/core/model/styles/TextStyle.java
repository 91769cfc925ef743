package core.model.styles;

/**
 * A style's declarations, such as font-family, font-size and color.
 */
public interface TextStyle {
    /**
     * The value of one declaration, asked for by its CSS name such as "font-size".
     */
    String getProperty(String property);
}
