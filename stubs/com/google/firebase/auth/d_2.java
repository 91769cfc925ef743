/*
 * Stand-in, for this project, for com.google.firebase.auth.AuthResult (left as d_2 by the shrinking
 * tool): the result of a successful FirebaseAuth sign-in. The callers only need the type; the user
 * who signed in is FirebaseAuth.getInstance().b().
 */
package com.google.firebase.auth;

public class d_2 {
}
