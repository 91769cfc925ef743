/*
 * Declares the calls the app makes into an analytics service: one setup call taking the settings,
 * one tracking method for each event type, and two session calls. What each call sends is up to
 * the implementing class.
 */
package app.builder.lib.android.common;

import app.builder.lib.shared.common.config.AppSettings;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;
import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;

/**
 * Sends the app's events to an analytics service.
 */
public interface AnalyticsTracker {
    /**
     * Receives the app settings the tracker is set up from.
     */
    void initialise(AppSettings settings);

    void trackAddUser(AnalyticsEventAddUser event);

    void trackScreenView(AnalyticsEventScreenView event);

    void trackAudioDuration(AnalyticsEventAudioDuration event);

    void trackAudioPlay(AnalyticsEventAudioPlay event);

    void trackRegisterUser(AnalyticsEventRegisterUser event);

    void trackShareApp(AnalyticsEventShareApp event);

    /**
     * Paired with pauseSession, which marks the opposite change in the session.
     */
    void resumeSession();

    void pauseSession();
}
