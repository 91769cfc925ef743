/*
 * List of keyboards; addKeyboard appends a new one with the id and returns it to be filled.
 */
package app.builder.lib.common.config.model.keyboard;

import java.util.ArrayList;

public class KeyboardList extends ArrayList<KeyboardConfig> {
    public KeyboardConfig addKeyboard(String id) {
        KeyboardConfig keyboard = new KeyboardConfig(id);
        add(keyboard);
        return keyboard;
    }
}
