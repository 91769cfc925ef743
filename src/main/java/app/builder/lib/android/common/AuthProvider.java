package app.builder.lib.android.common;

import app.builder.lib.shared.common.callback.AuthCallback;
import app.lib.users.UserProfile;

/**
 * Signs the app in to the online user database and saves users there.
 */
public interface AuthProvider {
    String getUserId();

    /**
     * Sign-in and saving report through the callback instead of a return value.
     */
    void signIn(AuthCallback authCallback);

    void saveUser(UserProfile userProfile, AuthCallback authCallback);

    boolean isSignedIn();

    void signOut();
}
