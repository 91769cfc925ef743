package app.ui.fragments;

import app.builder.lib.android.common.util.net.ConnectionCallback;

/**
 * Signs in when online, otherwise shows an error asking the user to press the button again.
 */
class InternetCheckListener implements ConnectionCallback {
    final RegistrationScreen registration;

    InternetCheckListener(RegistrationScreen registrationScreen) {
        registration = registrationScreen;
    }

    @Override
    public void onConnectionChecked(boolean connected) {
        if (connected) {
            registration.signIn();
        }
        else {
            registration.showError("Please check that you have an internet connection, then press the button again to continue.");
        }
    }
}
