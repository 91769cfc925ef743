package app.base;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.lib.util.PathUtils;

/**
 * The device's identity and the access codes entered on it.
 */
public class SettingsStore {
    private final Context context;
    private final SharedPreferences preferences;

    public SettingsStore(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /** The device id: Android's id for this app on this device. */
    public String getDeviceId() {
        // May be null or empty on some devices; callers check hasDeviceId before relying on it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean hasDeviceId() {
        return PathUtils.isNotEmpty(getDeviceId());
    }

    public Iterable<String> getDeviceIds() {
        // One id, or an empty list when there is none; the id is read each call, not cached.
        return hasDeviceId() ? Collections.singletonList(getDeviceId()) : Collections.<String>emptyList();
    }

    /** The access code entered on this device, if any. */
    public List<String> getAccessCodes() {
        List<String> codes = new ArrayList<String>();
        // A missing code reads as empty, and an empty code is left out, so the list holds at most
        // one code.
        String code = preferences.getString("access-code", "");
        if (PathUtils.isNotEmpty(code)) {
            codes.add(code);
        }
        return codes;
    }

    /** Whether the app may read the device's phone state. */
    public boolean isPermitted(PermissionHelper helper) {
        // Only the phone-state permission counts here.
        return helper.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }
}
