/*
 * Describes one font of a family. The family is fixed at construction, and WebSettings.getFont
 * uses it to find the font. The name, the filenames and the style declarations are set afterwards.
 */
package app.builder.lib.common.config.model.fonts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A font of a family: its name, file and style declarations.
 */
public class FontConfig {
    private final String family;
    /**
     * A LinkedHashMap keeps declarations in the order they are first added; adding a property
     * again replaces its value without moving it.
     */
    private final Map<String, String> declarations = new LinkedHashMap<String, String>();
    private String name;
    private String filename;
    private String filenameFormat;

    public FontConfig(String family) {
        this.family = family;
    }

    public String getFamily() {
        return family;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilenameFormat(String filenameFormat) {
        this.filenameFormat = filenameFormat;
    }

    public void addDeclaration(String property, String value) {
        declarations.put(property, value);
    }
}
