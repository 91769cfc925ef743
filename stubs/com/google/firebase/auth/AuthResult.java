/*
 * Stand-in, for this project, for com.google.firebase.auth.AuthResult: the result of a successful
 * FirebaseAuth sign-in. The callers only need the type; the user who signed in is
 * FirebaseAuth.getInstance().getCurrentUser().
 */
package com.google.firebase.auth;

/**
 * An empty class here; Firebase's AuthResult is an interface with getUser().
 */
public class AuthResult {
}
