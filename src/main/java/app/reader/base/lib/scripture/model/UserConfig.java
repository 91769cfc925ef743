package app.reader.base.lib.scripture.model;

import app.reader.base.lib.config.model.SettingsMap;

/**
 * The settings that apply to the whole app and that the user can change.
 */
public class UserConfig {
    /**
     * Final and created with the object, so getSettings never returns null.
     */
    private final SettingsMap settings = new SettingsMap();

    public SettingsMap getSettings() {
        return settings;
    }
}
