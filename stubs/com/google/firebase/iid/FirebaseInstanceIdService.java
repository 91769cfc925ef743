/*
 * Stand-in, for this project, for com.google.firebase.iid.FirebaseInstanceIdService. It is an
 * Android Service that keeps nothing itself: when a new token is delivered it stores it in
 * FirebaseInstanceId and calls onTokenRefresh(), which subclasses override to read the token. A token is
 * delivered by starting the service with an intent of action ACTION_TOKEN_REFRESH (the one the
 * manifest's intent filter names) carrying the token in EXTRA_TOKEN (without it a new token is
 * made).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Stores the token an ACTION_TOKEN_REFRESH intent carries and calls onTokenRefresh() on the calling
     * thread,
     * then lets the service stop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            FirebaseInstanceId.getInstance().refresh(intent.getStringExtra(EXTRA_TOKEN));
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Called after the token has changed. Does nothing here.
     */
    public void onTokenRefresh() {
    }
}
