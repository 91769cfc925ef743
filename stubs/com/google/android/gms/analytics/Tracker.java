/*
 * Stand-in, for this project, for com.google.android.gms.analytics.Tracker. It keeps its tracking
 * id and the screen name last set, adds them to each hit it sends, and hands the hit to
 * GoogleAnalytics, which keeps it for tests (GoogleAnalytics.getSentHits()). A hit sent without a
 * tracking id cannot reach any property and is not kept.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    static final String FIELD_TRACKING_ID = "trackingId";
    static final String FIELD_SCREEN_NAME = "screenName";

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /**
     * The screen name sent with every later hit; null sends none.
     */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sends a hit built by HitBuilders. The hit's own fields win over the tracker's.
     */
    public void send(Map<String, String> hit) {
        if (hit == null) {
            Log.w(GoogleAnalytics.TAG, "null hit is not sent");
            return;
        }
        if (trackingId == null || trackingId.isEmpty()) {
            Log.w(GoogleAnalytics.TAG, "hit without a tracking id is not sent: " + hit);
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put(FIELD_TRACKING_ID, trackingId);
        synchronized (this) {
            if (screenName != null) {
                fields.put(FIELD_SCREEN_NAME, screenName);
            }
        }
        fields.putAll(hit);
        analytics.keep(new GoogleAnalytics.Hit(fields));
    }
}
