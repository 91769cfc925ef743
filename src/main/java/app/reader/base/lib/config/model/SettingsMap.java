package app.reader.base.lib.config.model;

import java.util.ArrayList;

/**
 * Named settings or features and their values, in the order they were first set.
 */
public class SettingsMap extends ArrayList<SettingEntry> {
    /**
     * Linear search that compares names exactly and case-sensitively with equals. Returns null
     * when no entry has the name.
     */
    public SettingEntry getEntry(String name) {
        for (SettingEntry entry : this) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** The value of a setting, or null when it is not set. */
    public String getString(String name) {
        SettingEntry entry = getEntry(name);
        return entry != null ? entry.getValue() : null;
    }

    /** Whether the setting is "true", in any letter case. */
    public boolean getBoolean(String name) {
        // An unset setting gives null here, which parseBoolean reads as false.
        return Boolean.parseBoolean(getString(name));
    }

    /**
     * An existing name gets its value replaced in place. Each name therefore appears once and
     * keeps the position of its first put.
     */
    public void put(String name, String value) {
        SettingEntry entry = getEntry(name);
        if (entry != null) {
            entry.setValue(value);
        } else {
            add(new SettingEntry(name, value));
        }
    }
}
