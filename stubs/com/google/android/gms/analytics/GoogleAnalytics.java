/*
 * Stand-in, for this project, for com.google.android.gms.analytics.GoogleAnalytics. It makes the
 * Trackers and keeps, in memory and in order, every hit they send (with its tracking id, hit type,
 * screen name and all its fields) and the local dispatch period last set. Tests read them with
 * GoogleAnalytics.getSentHits() and getLocalDispatchPeriod(), make sent hits get lost with
 * setDropHits(true), and start again with reset().
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";
    private static final Object LOCK = new Object();
    private static final List<Hit> HITS = new ArrayList<>();

    private static GoogleAnalytics instance;
    private static boolean dropHits;
    /** Seconds; -1 until set. */
    private static int localDispatchPeriod = -1;

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new GoogleAnalytics();
            }
            return instance;
        }
    }

    /**
     * How often, in seconds, queued hits are sent.
     */
    public void setLocalDispatchPeriod(int seconds) {
        synchronized (LOCK) {
            localDispatchPeriod = seconds;
        }
    }

    /**
     * A new tracker that sends its hits to the property with this tracking id.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Keeps a hit a tracker sends.
     */
    void keep(Hit hit) {
        synchronized (LOCK) {
            if (dropHits) {
                Log.w(TAG, "hit dropped: " + hit.getFields());
                return;
            }
            HITS.add(hit);
        }
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The hits sent so far, oldest first.
     */
    public static List<Hit> getSentHits() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(HITS));
        }
    }

    /**
     * The local dispatch period last set, in seconds; -1 if it was never set.
     */
    public static int getLocalDispatchPeriod() {
        synchronized (LOCK) {
            return localDispatchPeriod;
        }
    }

    /**
     * While true, sent hits are lost, as when they cannot be delivered.
     */
    public static void setDropHits(boolean drop) {
        synchronized (LOCK) {
            dropHits = drop;
        }
    }

    /**
     * Forgets the hits and the dispatch period and clears the switch.
     */
    public static void reset() {
        synchronized (LOCK) {
            HITS.clear();
            dropHits = false;
            localDispatchPeriod = -1;
        }
    }

    /**
     * One sent hit: the fields of the hit with the sending tracker's fields added.
     */
    public static final class Hit {
        private final Map<String, String> fields;

        Hit(Map<String, String> fields) {
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }

        public String getTrackingId() {
            return fields.get(Tracker.FIELD_TRACKING_ID);
        }

        /**
         * "screenview" for a hit built by HitBuilders.ScreenViewBuilder.
         */
        public String getHitType() {
            return fields.get(HitBuilders.FIELD_HIT_TYPE);
        }

        public String getScreenName() {
            return fields.get(Tracker.FIELD_SCREEN_NAME);
        }

        /**
         * All fields of the hit.
         */
        public Map<String, String> getFields() {
            return fields;
        }
    }
}
