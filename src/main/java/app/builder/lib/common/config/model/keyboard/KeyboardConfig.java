package app.builder.lib.common.config.model.keyboard;

import java.util.LinkedHashMap;

/**
 * An on-screen keyboard: its file, its script and its traits.
 */
public class KeyboardConfig extends LinkedHashMap<String, String> {
    /**
     * The map itself holds the keyboard's traits in the order they are put.
     */
    private final String id;
    private String filename;
    private String script;

    public KeyboardConfig(String id) {
        this.id = id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
