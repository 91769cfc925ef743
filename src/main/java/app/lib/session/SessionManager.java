package app.lib.session;

import app.builder.lib.shared.common.callback.AuthCallback;

/**
 * The app's session with the online user database.
 */
public interface SessionManager {
    boolean isSignedIn();

    void signIn(AuthCallback callback);

    /** Keeps the token of the credential that opened the app. */
    void saveToken(String token);
}
