/*
 * Keeps added users as one JSON array string in SharedPreferences under "users", and reports the
 * admin id from the SettingsStore's device id. saveUser reads the whole array, appends one record
 * and writes it back. getUserList reads the array and rebuilds a UserProfile for each record in
 * saved order.
 */
package app.ui;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.SettingsStore;
import app.lib.users.FieldMap;
import app.lib.users.UserList;
import app.lib.users.UserProfile;
import app.lib.util.PathUtils;

/**
 * The users added on this device, kept in the preferences; this device's id is the admin id.
 */
public class DataStore {
    private static final String USERS = "users";
    private final SharedPreferences preferences;
    private final SettingsStore settingsStore;

    public DataStore(SharedPreferences preferences, SettingsStore settingsStore) {
        this.preferences = preferences;
        this.settingsStore = settingsStore;
    }

    public String getAdminId() {
        return settingsStore.getDeviceId();
    }

    public boolean hasAdmin() {
        return PathUtils.isNotEmpty(getAdminId());
    }

    /** Keeps the user with the time they were added. */
    public void saveUser(UserProfile user, Date time) {
        try {
            // An absent key reads as an empty array. Records are only appended, so saving the same
            // user twice stores two records.
            JSONArray users = new JSONArray(preferences.getString(USERS, "[]"));
            JSONObject record = new JSONObject();
            record.put("fields", new JSONObject(user.getFields()));
            record.put("deviceId", user.getDeviceId());
            record.put("adminId", user.getAdminId());
            // The time is kept as epoch milliseconds and read back with getLong.
            record.put("time", time.getTime());
            users.put(record);
            // apply updates the preferences without waiting for the disk write.
            preferences.edit().putString(USERS, users.toString()).apply();
        } catch (JSONException e) {
            // JSON errors, including a stored string that is not an array, become an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public UserList getUserList() {
        UserList list = new UserList();
        try {
            JSONArray users = new JSONArray(preferences.getString(USERS, "[]"));
            for (int i = 0; i < users.length(); i++) {
                JSONObject record = users.getJSONObject(i);
                UserProfile user = new UserProfile();
                FieldMap fields = new FieldMap();
                JSONObject values = record.getJSONObject("fields");
                for (Iterator<String> keys = values.keys(); keys.hasNext();) {
                    String key = keys.next();
                    fields.put(key, values.getString(key));
                }
                user.setFields(fields);
                // deviceId and adminId are optional and come back null when absent; fields and
                // time are required, and a record missing either one throws.
                user.setDeviceId(record.optString("deviceId", null));
                user.setAdminId(record.optString("adminId", null));
                user.setTimestamp(new Date(record.getLong("time")));
                list.add(user);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
