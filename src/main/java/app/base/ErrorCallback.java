package app.base;

import org.renvaren.app.android.common.components.DialogListener;

/**
 * Closes the app after a message that the device may not open it.
 */
class ErrorCallback implements DialogListener {
    private final HostActivity host;

    ErrorCallback(HostActivity host) {
        this.host = host;
    }

    @Override
    public void onClose() {
        // Closing the message always ends the activity; there is no way to go on.
        host.finish();
    }
}
