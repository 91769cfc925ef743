/*
 * Stand-in, for this project, for com.google.firebase.auth.AuthResult (left as d_2 by the shrinking
 * tool): the result of a successful FirebaseAuth sign-in. It keeps the user who signed in; the
 * callers only need the type, and tests read the user through FirebaseAuth.getInstance().b().
 */
package com.google.firebase.auth;

public class d_2 {
    final FirebaseUser user;

    d_2(FirebaseUser user) {
        this.user = user;
    }
}
