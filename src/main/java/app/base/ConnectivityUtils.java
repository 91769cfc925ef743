/*
 * Gives static checks of the active network and of granted permissions, plus one instance call
 * that clears the downloads the App holds. The static methods need only a Context and keep no
 * state.
 */
package app.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import app.sdk.core.android.common.App;

/**
 * The device's network state, and the downloads the app has started.
 */
public class ConnectivityUtils {
    private final App app;

    public ConnectivityUtils(App app) {
        this.app = app;
    }

    /** Forgets the downloads in progress, so none is resumed. */
    public void reset() {
        app.clearDownloads();
    }

    /**
     * The system may return no ConnectivityManager, so this yields null instead of throwing, and
     * the callers count null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /** Whether a network is up. */
    public static boolean isConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    /**
     * True only for a connected Wi-Fi network. A connected mobile network returns false, so this
     * is stricter than isConnected.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * A null context gives false rather than throwing.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
