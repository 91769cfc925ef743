package app.builder.lib.android.common.firebase.auth;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Sends a successful record write to the provider's current callback, if any.
 */
class SignInSuccessListener implements OnSuccessListener<Void> {
    final FirebaseAuthProvider manager;

    SignInSuccessListener(FirebaseAuthProvider manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void aVoid) {
        if (manager.callback != null) {
            manager.callback.onSuccess();
        }
    }
}
