package app.sdk.core.shared.common.model.settings;

import java.util.ArrayList;

import core.model.settings.Setting;

public class SettingList extends ArrayList<Setting> {
    /** The value of a list setting as a number, 1 when there is no such setting. */
    public float getFloat(String key) {
        Setting setting = findSetting(key);
        // For example, "1.25" gives 1.25. A value that is not a number throws
        // NumberFormatException.
        return setting != null && setting.getValue() != null ? Float.parseFloat(setting.getValue()) : 1f;
    }

    /**
     * The first setting with that key, or null. Every setting's key must be non-null.
     */
    public Setting findSetting(String key) {
        for (Setting setting : this) {
            if (setting.getKey().equals(key)) {
                return setting;
            }
        }
        return null;
    }
}
