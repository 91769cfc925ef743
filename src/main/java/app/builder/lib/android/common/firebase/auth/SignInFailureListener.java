package app.builder.lib.android.common.firebase.auth;

import com.google.android.gms.tasks.OnFailureListener;

import app.builder.lib.shared.common.callback.AuthCallback;

/**
 * Sends a failed record write to the callback the provider held when the write started.
 */
class SignInFailureListener implements OnFailureListener {
    final FirebaseAuthProvider manager;
    final AuthCallback callback;

    SignInFailureListener(FirebaseAuthProvider manager) {
        this.manager = manager;
        this.callback = manager.callback;
    }

    @Override
    public void onFailure(Exception e)
    {
        if (callback != null) {
            callback.onFailure(e.getMessage());
        }
    }
}
