/*
 * Stand-in, for this project, for com.google.firebase.iid.FirebaseInstanceId. It keeps this app
 * instance's id and its current messaging token in memory. c() gives the token, making one on
 * first use; FirebaseInstanceIdService replaces it when a new token is delivered. Tests fix the
 * token with setToken(token), make it unavailable (c() gives null) with setTokenUnavailable(true),
 * and start again with reset().
 */
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final Object LOCK = new Object();
    private static final String TOKEN_CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseInstanceId instance;
    private static boolean tokenUnavailable;

    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId b() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FirebaseInstanceId();
            }
            return instance;
        }
    }

    /**
     * The current token, or null while no token can be had.
     */
    public String c() {
        synchronized (LOCK) {
            if (tokenUnavailable) {
                return null;
            }
            if (token == null) {
                token = newToken();
            }
            return token;
        }
    }

    /**
     * Replaces the token with the one given, or with a newly made one when it is null, and returns
     * it. Used when a new token is delivered.
     */
    String refresh(String newToken) {
        synchronized (LOCK) {
            token = newToken != null ? newToken : newToken();
            return token;
        }
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * Sets the token c() gives; null makes c() make a new one.
     */
    public static void setToken(String token) {
        synchronized (LOCK) {
            b().token = token;
        }
    }

    /**
     * While true, c() gives null, as when the token has not been issued.
     */
    public static void setTokenUnavailable(boolean unavailable) {
        synchronized (LOCK) {
            tokenUnavailable = unavailable;
        }
    }

    /**
     * Forgets the instance id and token and clears the switch.
     */
    public static void reset() {
        synchronized (LOCK) {
            instance = null;
            tokenUnavailable = false;
        }
    }

    private String newToken() {
        if (id == null) {
            id = randomChars(11);
        }
        return id + ":" + randomChars(64);
    }

    private static String randomChars(int length) {
        StringBuilder chars = new StringBuilder();
        for (int i = 0; i < length; i++) {
            chars.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return chars.toString();
    }
}
