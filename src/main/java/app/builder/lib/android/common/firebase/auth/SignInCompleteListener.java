/*
 * Relays the result of the anonymous sign-in task to the callback given to signIn. A successful
 * task calls onSuccess. A failed task calls onFailure with the exception's message.
 */
package app.builder.lib.android.common.firebase.auth;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import app.builder.lib.shared.common.callback.AuthCallback;

class SignInCompleteListener implements OnCompleteListener<AuthResult> {
    final FirebaseAuthProvider manager;
    final AuthCallback callback;

    SignInCompleteListener(FirebaseAuthProvider manager, AuthCallback authCallback) {
        this.manager = manager;
        callback = authCallback;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            callback.onSuccess();
        } else {
            // Stays an empty string when a failed task carries no exception.
            String errorMessage = "";
            if (task.getException() != null) {
                errorMessage = task.getException().getMessage();
            }
            callback.onFailure(errorMessage);
        }
    }
}
