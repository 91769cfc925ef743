package app.base;

import org.renvaren.app.android.common.components.DialogListener;

/**
 * Closes the app after the expired trial's message, when the definition says so.
 */
class TrialExpiredCallback implements DialogListener {
    private final HostActivity host;

    TrialExpiredCallback(HostActivity host) {
        this.host = host;
    }

    @Override
    public void onClose() {
        // Without exit-on-expiry the message only informs, and the app stays open after it closes.
        if (host.getAppState().getTrialPeriod().exitOnExpiry()) {
            host.finish();
        }
    }
}
