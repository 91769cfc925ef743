/*
 * Stand-in, for this project, for com.google.firebase.auth.FirebaseAuth. It keeps the signed-in
 * user (a FirebaseUser with a generated uid) in memory; c() signs in anonymously and d() signs out.
 * Sign-in results are play-services-tasks Tasks, so the callers' listeners run on the main thread.
 * Tests make sign-in fail with failNextSignIn(message) or setSignInFailure(message), count
 * sign-ins with getSignInCount(), and start again with reset().
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static final Object LOCK = new Object();
    private static final String UID_CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final int UID_LENGTH = 28;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseAuth instance;
    /** Message of the failure that every sign-in gets while it is set. */
    private static String signInFailure;
    private static boolean nextSignInFails;
    private static String nextSignInFailure;
    private static int signInCount;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FirebaseAuth();
            }
            return instance;
        }
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser b() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    /**
     * Signs in anonymously. A user already signed in stays the current user; otherwise a new user
     * with a new uid becomes current. A failed sign-in leaves the current user as it was.
     */
    public Task<d_2> c() {
        synchronized (LOCK) {
            Exception failure = takeFailure();
            if (failure != null) {
                return Tasks.forException(failure);
            }
            if (currentUser == null) {
                currentUser = new FirebaseUser(newUid());
            }
            signInCount++;
            return Tasks.forResult(new d_2(currentUser));
        }
    }

    /**
     * Signs out; afterwards b() gives null.
     */
    public void d() {
        synchronized (LOCK) {
            currentUser = null;
        }
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * Makes the next sign-in fail with this message.
     */
    public static void failNextSignIn(String message) {
        synchronized (LOCK) {
            nextSignInFails = true;
            nextSignInFailure = message;
        }
    }

    /**
     * While message is not null, every sign-in fails with it; null lets sign-in succeed again.
     */
    public static void setSignInFailure(String message) {
        synchronized (LOCK) {
            signInFailure = message;
        }
    }

    /**
     * How many sign-ins have succeeded.
     */
    public static int getSignInCount() {
        synchronized (LOCK) {
            return signInCount;
        }
    }

    /**
     * Signs out and clears the failure switches and the count.
     */
    public static void reset() {
        synchronized (LOCK) {
            if (instance != null) {
                instance.currentUser = null;
            }
            signInFailure = null;
            nextSignInFails = false;
            nextSignInFailure = null;
            signInCount = 0;
        }
    }

    private static Exception takeFailure() {
        if (nextSignInFails) {
            nextSignInFails = false;
            String message = nextSignInFailure;
            nextSignInFailure = null;
            return new Exception(message);
        }
        if (signInFailure != null) {
            return new Exception(signInFailure);
        }
        return null;
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < UID_LENGTH; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
