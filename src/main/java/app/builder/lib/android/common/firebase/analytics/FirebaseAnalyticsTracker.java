/*
 * Forwards analytics events to Firebase Analytics as named events carrying string parameters. Each
 * track method builds a fresh Bundle and copies in the shared bookCol, bookId and chapter
 * attributes plus the attributes its event type uses, skipping empty values. It then logs the
 * event under the event's own name and writes the bundle to the Android log. initialise must run
 * first, because it fetches the FirebaseAnalytics instance that every logging track method uses.
 * Register-user events are dropped, and the session calls only write to the log.
 */
package app.builder.lib.android.common.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.shared.common.config.AppSettings;
import app.lib.util.PathUtils;

import java.util.Map;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {
    private Context context;
    /**
     * Null until initialise runs. A track call before then fails when it calls logEvent.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Missing or empty values add no key at all, so Firebase never receives an empty string
     * parameter.
     */
    private void putIfNotEmpty(Bundle bundle, String id, String value) {
        if (PathUtils.isNotEmpty(value)) {
            bundle.putString(id, value);
        }
    }

    /**
     * Uses the same name as the map key and the bundle key. For example, an attribute "damId"="x"
     * becomes the parameter damId=x.
     */
    private void putFromMap(Bundle bundle, String id, Map<String, String> attributes) {
        String value = attributes.get(id);
        putIfNotEmpty(bundle, id, value);
    }

    /**
     * Every event type that is sent carries these three keys when its attribute map holds
     * non-empty values for them.
     */
    private void putCommonAttributes(Bundle bundle, AnalyticsEventBase event) {
        putAttributeFromEvent(bundle, event, "bookCol");
        putAttributeFromEvent(bundle, event, "bookId");
        putAttributeFromEvent(bundle, event, "chapter");
    }

    /**
     * Reads the attribute map from the event on each call, so each attribute reflects the event's
     * current attributes.
     */
    private void putAttributeFromEvent(Bundle bundle, AnalyticsEventBase event, String attrName) {
        Map<String, String> attributes = event.getAttributes();
        putFromMap(bundle, attrName, attributes);
    }

    @Override
    public void initialise(AppSettings settings) {
        // The instance is kept for all later track calls. settings is not read here.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Log.i("AB-Analytics", "fb-analytics: onInitialise");
    }

    @Override
    public void trackAddUser(AnalyticsEventAddUser eventAddUser) {
        Bundle bundle = new Bundle();
        putCommonAttributes(bundle, eventAddUser);
        // Only these three add-user attributes are sent, beyond the shared ones. Any other
        // attribute on the event is left out.
        putFromMap(bundle, "addUserAppName", eventAddUser.getAttributes());
        putFromMap(bundle, "addUserAppVersion", eventAddUser.getAttributes());
        putFromMap(bundle, "addUserAdminId", eventAddUser.getAttributes());
        firebaseAnalytics.logEvent(eventAddUser.getEventName(), bundle);
        Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", eventAddUser.getEventName(), bundle.toString()));
    }

    @Override
    public void trackScreenView(AnalyticsEventScreenView eventScreenView) {
        Bundle bundle = new Bundle();
        putCommonAttributes(bundle, eventScreenView);
        // The screen name comes from the event's getter rather than its attribute map, and it is
        // skipped when empty.
        putIfNotEmpty(bundle, "screenName", eventScreenView.getScreenName());
        firebaseAnalytics.logEvent(eventScreenView.getEventName(), bundle);
        Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", eventScreenView.getEventName(), bundle.toString()));
    }

    @Override
    public void trackAudioDuration(AnalyticsEventAudioDuration eventAudioDuration) {
        Bundle bundle = new Bundle();
        putCommonAttributes(bundle, eventAudioDuration);
        putFromMap(bundle, "damId", eventAudioDuration.getAttributes());
        // playDuration is read from the metrics map, not from the attributes. The cast and
        // unboxing need an Integer there: a missing entry throws NullPointerException, and any
        // other numeric type throws ClassCastException.
        bundle.putInt("playDuration", (Integer) eventAudioDuration.getMetrics().get("playDuration"));
        firebaseAnalytics.logEvent(eventAudioDuration.getEventName(), bundle);
        Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", eventAudioDuration.getEventName(), bundle.toString()));
    }

    @Override
    public void trackAudioPlay(AnalyticsEventAudioPlay eventAudioPlay) {
        Bundle bundle = new Bundle();
        putCommonAttributes(bundle, eventAudioPlay);
        // Audio play events carry only the shared attributes plus damId.
        putFromMap(bundle, "damId", eventAudioPlay.getAttributes());
        firebaseAnalytics.logEvent(eventAudioPlay.getEventName(), bundle);
        Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", eventAudioPlay.getEventName(), bundle.toString()));
    }

    @Override
    public void trackRegisterUser(AnalyticsEventRegisterUser eventRegisterUser) { }

    @Override
    public void trackShareApp(AnalyticsEventShareApp eventShareApp) {
        Bundle bundle = new Bundle();
        putCommonAttributes(bundle, eventShareApp);
        // The shareType, shareAppName and shareAppVersion keys match the attribute names
        // ShareFragment.trackShare sets on the event.
        putFromMap(bundle, "shareType", eventShareApp.getAttributes());
        putFromMap(bundle, "shareAppName", eventShareApp.getAttributes());
        putFromMap(bundle, "shareAppVersion", eventShareApp.getAttributes());
        firebaseAnalytics.logEvent(eventShareApp.getEventName(), bundle);
        Log.i("AB-Analytics", String.format("fb-analytics: %s: %s", eventShareApp.getEventName(), bundle.toString()));
    }

    @Override
    public void resumeSession() {
        // Writes to the log only; no Firebase call is made.
        Log.i("AB-Analytics", "fb-analytics: resumeSession");
    }

    @Override
    public void pauseSession() {
        Log.i("AB-Analytics", "fb-analytics: onSessionPause");
    }
}
