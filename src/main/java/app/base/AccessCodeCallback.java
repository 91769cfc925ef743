package app.base;

import app.ui.fragments.UserIdScanFragment;

/**
 * Checks the access code entered for this device; an accepted code is kept and opens the app.
 */
class AccessCodeCallback implements UserIdScanFragment.UserIdCallback {
    private final HostActivity host;

    AccessCodeCallback(HostActivity host) {
        this.host = host;
    }

    @Override
    public String getUserId() {
        // The device id serves as the user id on this screen.
        return host.getAppSettings().getDeviceId();
    }

    @Override
    public boolean isCodeValid(String accessCode) {
        return host.matchesAccessCode(accessCode);
    }

    @Override
    public void onCodeAccepted(String accessCode) {
        // The code is kept first; access is then checked again from the permission step, as after
        // a dismissal.
        host.storeAccessCode(accessCode);
        host.checkPermissions(host.permissionListener);
    }

    /** Asks for the code again. */
    @Override
    public void onDismissed() {
        host.checkPermissions(host.permissionListener);
    }
}
