/*
 * After a successful sign-in, it asks the registration screen to submit the user. After a failure,
 * it logs the error and shows the user a sign-in failure message.
 */
package app.ui.fragments;

import android.util.Log;

import app.builder.lib.shared.common.callback.AuthCallback;

class SignInCallback implements AuthCallback {
    final RegistrationScreen registration;

    SignInCallback(RegistrationScreen registrationScreen) {
        registration = registrationScreen;
    }

    @Override
    public void onFailure(String errorMessage) {
        Log.e("AddUser", "Failed to sign in: " + errorMessage);
        registration.showMessage("Sorry, we were unable to sign in to the database server.");
    }

    @Override
    public void onSuccess() {
        Log.i("AddUser", "Signed in.");
        registration.submitUser();
    }
}
