package app.builder.lib.android.common.firebase.messaging;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d_2;

import app.sdk.core.android.common.App;
import app.builder.lib.android.common.AppServices;

/**
 * Turns incoming messages into app messages on the "channel-message" channel.
 */
public abstract class FirebaseMessageService extends FirebaseMessagingService {
    private AppServices getAppComponent() {
        // Throws unless the application class is App.
        App app = (App) getApplicationContext();
        return app.getServices();
    }

    @Override
    public void a(d_2 message) {
        String title = null;
        String msg = null;
        com.google.firebase.messaging.d_2.a_2 notification = message.e();
        // A notification payload wins. The data map's "title" and "message" are read only when
        // there is no notification.
        if (notification != null) {
            title = notification.b();
            msg = notification.a();
        }
        else {
            if (message.d().size() > 0) {
                // handle data message here.
                title = message.d().get("title");
                msg = message.d().get("message");
            }
        }
        // title and msg may still be null here and are posted as they are.
        Log.i("Firebase Notification", title + ": " + msg);
        AppServices appComponent = getAppComponent();
        appComponent.postMessage(appComponent.createMessage("channel-message", title, msg));
    }
}
