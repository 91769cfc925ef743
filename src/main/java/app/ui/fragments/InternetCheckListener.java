/*
 * Continues registration once a connectivity check ends. When connected, it asks the registration
 * screen to check the session; otherwise it shows a message telling the user to retry with the
 * button.
 */
package app.ui.fragments;

import app.ui.util.ConnectionChecker;

class InternetCheckListener implements ConnectionChecker.ConnectionCheckListener {
    final RegistrationScreen registration;

    InternetCheckListener(RegistrationScreen registrationScreen) {
        registration = registrationScreen;
    }

    @Override
    public void onConnectionChecked(boolean connected) {
        if (connected) {
            registration.checkSession();
        }
        else {
            registration.showMessage("Please check that you have an internet connection, then press the button again to continue.");
        }
    }
}
