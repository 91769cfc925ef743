/*
 * Checks the app's background services and analytics trackers. Push messages are turned into
 * intents and run through the messaging service, and the main activity must then show their text
 * in its message dialog. A token refresh intent run through the instance id service must leave the
 * token in the default shared preferences. The tracker tests drive the Firebase and Google
 * trackers directly with provider settings, then read back the events and hits the analytics
 * classes expose.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.builder.lib.android.common.analytics.google.GoogleAnalyticsTracker;
import app.builder.lib.android.common.firebase.analytics.FirebaseAnalyticsTracker;
import app.builder.lib.shared.common.config.AppSettings;
import app.builder.lib.shared.common.config.ProviderType;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Both analytics logs are reset because the tracker tests read the first logged event or hit
     * at index 0.
     */
    @Before
    public void setUp() {
        FirebaseAnalytics.reset();
        GoogleAnalytics.reset();
    }

    /**
     * Builds the intent the messaging service would get for the message, creates the service and
     * starts one command with start id 1. It then idles the main looper so any work the service
     * posted to the main thread has run before the test looks for the dialog.
     */
    private static void deliver(RemoteMessage message) {
        Intent intent = message.toIntent().setClass(RuntimeEnvironment.getApplication(), AppFirebaseMessagingService.class);
        Robolectric.buildService(AppFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        Screens.idle();
    }

    @Test
    public void pushMessagesAreShownByTheApp() {
        AppMainActivity activity = Screens.start();
        // A notification message and a data message with a message key both end in the message
        // dialog. The first dialog is dismissed before the second message is delivered.
        deliver(RemoteMessage.forNotification("Вечірнє читання", "Новий розділ", null));
        assertTrue(Screens.message(activity).contains("Новий розділ"));
        activity.dismissMessageDialog();
        deliver(RemoteMessage.forData(Collections.singletonMap("message", "Дані")));
        assertTrue(Screens.message(activity).contains("Дані"));
    }

    @Test
    public void refreshedTokenIsStored() {
        // No activity is needed: the refresh intent alone makes the service save the token under
        // firebase-token.
        Intent intent = new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH).putExtra(FirebaseInstanceIdService.EXTRA_TOKEN, "token-42");
        Robolectric.buildService(AppFirebaseInstanceIdService.class, intent).create().startCommand(0, 1);
        assertEquals("token-42", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("firebase-token", null));
    }

    @Test
    public void trackerGetsScreenViewsAndTheActivitysSession() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Settings);
        // Opening a screen logs an event whose screenName parameter is the fragment's tag, and the
        // session pause is logged under the AB-Analytics tag.
        assertTrue(FirebaseAnalytics.getLoggedEvents().stream().anyMatch(event -> "Fragment-Settings".equals(event.getParams().getString("screenName"))));
        activity.getApp().onActivityPaused();
        assertTrue(ShadowLog.getLogsForTag("AB-Analytics").stream().anyMatch(log -> log.msg.contains("onSessionPause")));
    }

    @Test
    public void firebaseTrackerLeavesOutEmptyAttributes() {
        FirebaseAnalyticsTracker tracker = new FirebaseAnalyticsTracker(RuntimeEnvironment.getApplication());
        tracker.initialise(new AppSettings(ProviderType.FIREBASE));
        AnalyticsEventShareApp event = new AnalyticsEventShareApp();
        // shareAppName is set to an empty string and shareAppVersion is never set. Neither may
        // appear in the logged bundle, while the non-empty shareType must.
        event.withAttribute("shareType", "share-link");
        event.withAttribute("shareAppName", "");
        tracker.trackShareApp(event);
        Bundle params = FirebaseAnalytics.getLoggedEvents().get(0).getParams();
        assertEquals("share-link", params.getString("shareType"));
        assertFalse(params.containsKey("shareAppName"));
        assertFalse(params.containsKey("shareAppVersion"));
    }

    @Test
    public void googleTrackerSendsScreenViewsWithItsTrackingId() {
        AppSettings provider = new AppSettings(ProviderType.GOOGLE);
        // The Google tracker takes its tracking id from the tracking-id parameter of its provider
        // settings and puts it on the sent hit, together with the screen name.
        provider.getParameters().put("tracking-id", "UA-0000-1");
        GoogleAnalyticsTracker tracker = new GoogleAnalyticsTracker(RuntimeEnvironment.getApplication());
        tracker.initialise(provider);
        tracker.trackScreenView(new AnalyticsEventScreenView("Main"));
        assertEquals("UA-0000-1", GoogleAnalytics.getSentHits().get(0).getTrackingId());
        assertEquals("Main", GoogleAnalytics.getSentHits().get(0).getScreenName());
    }
}
