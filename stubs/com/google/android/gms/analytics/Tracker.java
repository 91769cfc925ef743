/*
 * Stand-in, for this project, for com.google.android.gms.analytics.Tracker. It keeps its tracking
 * id and the screen name last set, adds them to each hit it sends, and hands the hit to
 * GoogleAnalytics, which keeps it for tests (GoogleAnalytics.getSentHits()).
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    static final String FIELD_TRACKING_ID = "trackingId";
    static final String FIELD_SCREEN_NAME = "screenName";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * The screen name sent with every later hit.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Sends a hit built by HitBuilders. The hit's own fields win over the tracker's.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put(FIELD_TRACKING_ID, trackingId);
        fields.put(FIELD_SCREEN_NAME, screenName);
        fields.putAll(hit);
        GoogleAnalytics.keep(new GoogleAnalytics.Hit(fields));
    }
}
