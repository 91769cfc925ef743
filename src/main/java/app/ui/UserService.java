/*
 * Implements SessionManager by passing sign-in and added users to the AuthProvider, whose
 * callbacks carry the results. It stores the session token in SharedPreferences and reads the
 * device id from the SettingsStore.
 */
package app.ui;

import android.content.SharedPreferences;

import app.base.SettingsStore;
import app.builder.lib.android.common.AuthProvider;
import app.builder.lib.shared.common.callback.AuthCallback;
import app.lib.session.SessionManager;
import app.lib.users.UserProfile;

/**
 * Signs in and adds users through the app's AuthProvider.
 */
public class UserService implements SessionManager {
    private final AuthProvider authProvider;
    private final SettingsStore settingsStore;
    private final SharedPreferences preferences;

    public UserService(AuthProvider authProvider, SettingsStore settingsStore, SharedPreferences preferences) {
        this.authProvider = authProvider;
        this.settingsStore = settingsStore;
        this.preferences = preferences;
    }

    @Override
    public boolean isSignedIn() {
        return authProvider.isSignedIn();
    }

    @Override
    public void signIn(AuthCallback callback) {
        authProvider.signIn(callback);
    }

    @Override
    public void saveToken(String token) {
        // Stored under "session-token"; each call replaces the previous token.
        preferences.edit().putString("session-token", token).apply();
    }

    public String getDeviceId() {
        return settingsStore.getDeviceId();
    }

    public void addUser(UserProfile user, AuthCallback callback) {
        // The outcome comes back only through the callback.
        authProvider.saveUser(user, callback);
    }
}
