package app.builder.lib.shared.common.callback;

/**
 * Receives the outcome of a sign-in or a write to the user database.
 */
public interface AuthCallback {
    void onSuccess();

    /**
     * The message says why the sign-in or write failed.
     */
    void onFailure(String errorMessage);
}
