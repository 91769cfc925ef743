/*
 * Stand-in, for this project, for com.google.firebase.iid.FirebaseInstanceId. It keeps this app
 * instance's current messaging token in memory. getToken() gives the token, making one on first use;
 * FirebaseInstanceIdService replaces it when a new token is delivered.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The current token.
     */
    public String getToken() {
        // Never null here; Firebase returns null until a token is available.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /**
     * Replaces the token with the one given; null makes getToken() make a new one. Used when a new token
     * is delivered.
     */
    void refresh(String newToken) {
        token = newToken;
    }
}
