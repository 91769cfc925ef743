/*
 * Each ConnectionChecker starts a background probe as soon as it is built and posts the result to
 * the main thread. The probe URL is static and shared by all checkers, so setProbeUrl must run
 * before construction; while it is null, every check reports false.
 */
package app.ui.util;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks on a background thread that the Internet answers, by asking the definition's
 * internet-check-url, and reports on the main thread.
 */
public class ConnectionChecker {
    public interface ConnectionCheckListener {
        void onConnectionChecked(boolean connected);
    }

    private static String probeUrl;

    public static void setProbeUrl(String url) {
        probeUrl = url;
    }

    public ConnectionChecker(final ConnectionCheckListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // builds the checker.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean connected = probe();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionChecked(connected);
                    }
                });
            }
        }).start();
    }

    private static boolean probe() {
        if (probeUrl == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(probeUrl).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // A status from 1 to 399 counts as connected: 200 or 302 gives true, 404 or 500 false.
            // The three-second timeouts and any other exception give false.
            return code > 0 && code < 400;
        } catch (Exception e) {
            return false;
        }
    }
}
