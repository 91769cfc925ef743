package app.builder.lib.android.common.firebase.auth;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Sends a failed record write to whichever callback the provider holds when the failure arrives.
 */
class SignInFailureListener implements OnFailureListener {
    final FirebaseAuthProvider manager;

    SignInFailureListener(FirebaseAuthProvider manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Exception e)
    {
        if (manager.callback != null) {
            manager.callback.onFailure(e.getMessage());
        }
    }
}
