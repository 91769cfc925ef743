/*
 * Stand-in, for this project, for com.google.android.gms.analytics.GoogleAnalytics. It makes the
 * Trackers and keeps, in memory and in order, every hit they send (with its tracking id, hit type,
 * screen name and all its fields). Tests read them with GoogleAnalytics.getSentHits() and start
 * again with reset().
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static final List<Hit> HITS = new ArrayList<>();

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * How often, in seconds, queued hits are sent. Hits are kept at once here, so there is no queue.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * A new tracker that sends its hits to the property with this tracking id.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * Keeps a hit a tracker sends.
     */
    static void keep(Hit hit) {
        HITS.add(hit);
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The hits sent so far, oldest first.
     */
    public static List<Hit> getSentHits() {
        return new ArrayList<>(HITS);
    }

    /**
     * Forgets the hits.
     */
    public static void reset() {
        HITS.clear();
    }

    /**
     * One sent hit: the fields of the hit with the sending tracker's fields added.
     */
    public static final class Hit {
        private final Map<String, String> fields;

        Hit(Map<String, String> fields) {
            this.fields = fields;
        }

        public String getTrackingId() {
            return fields.get(Tracker.FIELD_TRACKING_ID);
        }

        public String getScreenName() {
            return fields.get(Tracker.FIELD_SCREEN_NAME);
        }
    }
}
