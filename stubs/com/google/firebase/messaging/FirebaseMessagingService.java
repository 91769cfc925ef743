/*
 * Stand-in, for this project, for com.google.firebase.messaging.FirebaseMessagingService. It is an
 * Android Service that keeps nothing itself: it hands each incoming message (a RemoteMessage) to
 * onMessageReceived(RemoteMessage), which subclasses override. A message is delivered either by
 * starting the service with an intent from RemoteMessage.toIntent() (action ACTION_MESSAGE, the one
 * the manifest's intent filter names) or by calling onMessageReceived(message) on a created
 * service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Delivers the message an ACTION_MESSAGE intent carries, on the calling thread, then lets the
     * service stop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            // Called on the main thread here; Firebase calls it on a background thread.
            onMessageReceived(RemoteMessage.fromIntent(intent));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Called with each incoming message. Does nothing here.
     */
    public void onMessageReceived(RemoteMessage message) {
    }
}
