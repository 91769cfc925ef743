/*
 * Stand-in, for this project, for com.google.firebase.auth.FirebaseUser. It keeps the user's uid,
 * given by FirebaseAuth when the user signs in.
 */
package com.google.firebase.auth;

/**
 * Concrete here; Firebase's FirebaseUser is abstract.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /**
     * The user's uid.
     */
    public String getUid() {
        return uid;
    }
}
