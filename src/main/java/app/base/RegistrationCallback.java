package app.base;

import app.ui.fragments.RegistrationScreen;

/**
 * Gives the registration screen the access codes, and checks the access again when it is left.
 */
class RegistrationCallback implements RegistrationScreen.UsersAddCallback {
    private final HostActivity host;

    RegistrationCallback(HostActivity host) {
        this.host = host;
    }

    @Override
    public String getAccessCode(String deviceId) {
        // The host derives the code for the given device id.
        return host.computeAccessCode(deviceId);
    }

    @Override
    public void onCancel() {
        // Cleared first, so the registration screen is gone before access is checked.
        host.clearFragments();
        host.checkPermissions(host.permissionListener);
    }
}
