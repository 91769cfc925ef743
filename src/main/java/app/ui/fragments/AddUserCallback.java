package app.ui.fragments;

import android.util.Log;

import app.builder.lib.shared.common.callback.AuthCallback;

/**
 * On success the user is marked as added before finishUser runs, so that step already sees the
 * added state.
 */
class AddUserCallback implements AuthCallback {
    final RegistrationScreen registration;

    AddUserCallback(RegistrationScreen registrationScreen) {
        registration = registrationScreen;
    }

    @Override
    public void onFailure(String errorMessage) {
        // The error message passed in is not logged or shown.
        Log.e("AddUser", "Failed to add user");
        registration.showMessage("Sorry, we were unable to add this information to the online database.");
    }

    @Override
    public void onSuccess() {
        Log.i("AddUser", "User added to database");
        registration.getUser().markAdded();
        registration.finishUser();
    }
}
