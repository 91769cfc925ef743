/*
 * Sends screen views to Google Analytics and ignores every other event type and both session
 * calls. initialise stores the tracking id from the settings parameters, but the Tracker itself is
 * only built on the first screen view. initialise must therefore run before the first
 * trackScreenView. Otherwise the tracker is built with a null id and keeps it, because it is never
 * rebuilt.
 */
package app.builder.lib.android.common.analytics.google;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.shared.common.config.AppSettings;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

public class GoogleAnalyticsTracker implements AnalyticsTracker {
    private Context context;
    private GoogleAnalytics analytics;
    /**
     * Stays null until the first getTracker call. Later changes to trackingId do not reach an
     * already built tracker.
     */
    private Tracker tracker;
    private String trackingId;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Builds the GoogleAnalytics instance and the tracker once, using whatever trackingId holds at
     * that moment, and returns the same tracker on every later call.
     */
    private Tracker getTracker() {
        if (tracker == null) {
            analytics = GoogleAnalytics.getInstance(context);
            analytics.setLocalDispatchPeriod(120); // fire at least every 2 min
            tracker = analytics.newTracker(trackingId);
            Log.i("AB-Analytics", String.format("google-analytics: tracking-id=%s", trackingId));
        }
        return tracker;
    }

    /**
     * Reads the "tracking-id" entry of the settings parameters. A missing key leaves trackingId
     * null, and a non-String value makes the cast throw ClassCastException.
     */
    @Override
    public void initialise(AppSettings settings) {
        // track the app in Google Analytics
        trackingId = (String) settings.getParameters().get("tracking-id");
    }

    @Override
    public void trackAddUser(AnalyticsEventAddUser eventAddUser) { }

    @Override
    public void trackScreenView(AnalyticsEventScreenView eventScreenView) {
        // track screen views in Google analytics
        Tracker mTracker = getTracker();
        // The screen name is set on the shared tracker, so it stays in place for later hits until
        // the next screen view replaces it.
        mTracker.setScreenName(eventScreenView.getScreenName());
        // The hit is built with no fields of its own and takes the screen name just set on the
        // tracker.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        Log.i("AB-Analytics", String.format("google-analytics: screenName=%s", eventScreenView.getScreenName()));
    }

    @Override
    public void trackAudioDuration(AnalyticsEventAudioDuration eventAudioDuration) { }

    @Override
    public void trackAudioPlay(AnalyticsEventAudioPlay eventAudioPlay) { }

    @Override
    public void trackRegisterUser(AnalyticsEventRegisterUser eventRegisterUser) { }

    @Override
    public void trackShareApp(AnalyticsEventShareApp eventShareApp) { }

    @Override
    public void resumeSession() { }

    @Override
    public void pauseSession() { }
}
