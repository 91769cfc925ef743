package app.lib.users;

import java.util.LinkedHashMap;

/**
 * The values a user entered, by field key.
 */
public class FieldMap extends LinkedHashMap<String, String> {
    /**
     * Same as containsKey, so a key mapped to null still counts as present.
     */
    public boolean contains(String key) {
        return containsKey(key);
    }
}
