package app.base;

import android.Manifest;

import org.renvaren.app.android.common.components.DialogListener;

/**
 * After explaining why, asks for the phone-state permission that reading the device id needs;
 * the answer checks the access again.
 */
class PermissionDeniedCallback implements DialogListener {
    private final HostActivity host;

    PermissionDeniedCallback(HostActivity host) {
        this.host = host;
    }

    @Override
    public void onClose() {
        // A new access callback makes the request; PERMISSION_RETURN is the code the activity
        // matches the answer by.
        host.newAccessCallback().requestPermission(Manifest.permission.READ_PHONE_STATE, HostActivity.ReturnCodes.PERMISSION_RETURN);
    }
}
