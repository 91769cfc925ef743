package app.builder.lib.android.common.firebase.auth;

import com.google.android.gms.tasks.OnSuccessListener;

import app.builder.lib.shared.common.callback.AuthCallback;

/**
 * Sends a successful record write to the callback the provider held when the write started, if
 * any.
 */
class SignInSuccessListener implements OnSuccessListener<Void> {
    final FirebaseAuthProvider manager;
    final AuthCallback callback;

    SignInSuccessListener(FirebaseAuthProvider manager) {
        this.manager = manager;
        this.callback = manager.callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
