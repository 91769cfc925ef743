/*
 * Stand-in, for this project, for com.google.firebase.auth.FirebaseAuth. It keeps the signed-in
 * user (a FirebaseUser with a generated uid) in memory; signInAnonymously() signs in and signOut()
 * signs out.
 * Sign-in results are play-services-tasks Tasks, so the callers' listeners run on the main thread.
 * Tests make the next sign-in fail with failNextSignIn(message), count sign-ins with
 * getSignInCount(), and start again with reset().
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** Message of the failure that the next sign-in gets, or null. */
    private static String nextSignInFailure;
    private static int signInCount;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in anonymously. A user already signed in stays the current user; otherwise a new user
     * with a new uid becomes current. A failed sign-in leaves the current user as it was.
     */
    public Task<AuthResult> signInAnonymously() {
        if (nextSignInFailure != null) {
            // Firebase fails with FirebaseException subclasses; a plain Exception here.
            Exception failure = new Exception(nextSignInFailure);
            nextSignInFailure = null;
            return Tasks.forException(failure);
        }
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
        }
        signInCount++;
        // The task is complete when returned; Firebase completes it later, after the server
        // replies.
        return Tasks.forResult(new AuthResult());
    }

    /**
     * Signs out; afterwards getCurrentUser() gives null.
     */
    public void signOut() {
        currentUser = null;
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * Makes the next sign-in fail with this message.
     */
    public static void failNextSignIn(String message) {
        nextSignInFailure = message;
    }

    /**
     * How many sign-ins have succeeded.
     */
    public static int getSignInCount() {
        return signInCount;
    }

    /**
     * Signs out and clears the failure and the count.
     */
    public static void reset() {
        if (instance != null) {
            instance.currentUser = null;
        }
        nextSignInFailure = null;
        signInCount = 0;
    }
}
