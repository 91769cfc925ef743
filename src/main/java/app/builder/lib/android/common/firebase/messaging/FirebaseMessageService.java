/*
 * Turns each incoming Firebase Cloud Messaging message into an app message of type
 * "channel-message" and posts it through the app's services. The title and text come from the
 * notification payload when one exists, otherwise from the "title" and "message" data keys. The
 * application context must be an App, or the cast in getAppComponent throws.
 */
package app.builder.lib.android.common.firebase.messaging;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.sdk.core.android.common.App;
import app.builder.lib.android.common.AppServices;

public abstract class FirebaseMessageService extends FirebaseMessagingService {
    private AppServices getAppComponent() {
        App app = (App) getApplicationContext();
        return app.getServices();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String title = null;
        String msg = null;
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            title = notification.getTitle();
            msg = notification.getBody();
        }
        else {
            // With neither a notification nor data entries, title and msg stay null and are still
            // posted.
            if (message.getData().size() > 0) {
                // handle data message here.
                title = message.getData().get("title");
                msg = message.getData().get("message");
            }
        }
        Log.i("Firebase Notification", title + ": " + msg);
        AppServices appComponent = getAppComponent();
        appComponent.postMessage(appComponent.createMessage("channel-message", title, msg));
    }
}
