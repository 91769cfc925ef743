/*
 * Wraps Android SharedPreferences so callers read and write one typed value by key. Each getter
 * returns the given default when the key is absent. Each put and remove opens its own editor and
 * calls apply, which updates the in-memory values at once and writes to disk in the background, so
 * several changes become several separate commits.
 */
package app.core;

import android.content.SharedPreferences;

/**
 * The app's preferences, read and written one value at a time.
 */
public class Prefs {
    private final SharedPreferences preferences;

    public Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
