/*
 * Stand-in, for this project, for com.google.android.gms.analytics.HitBuilders. It keeps nothing:
 * its builders make the field maps that Tracker.send takes, and the hits sent are kept by
 * GoogleAnalytics (GoogleAnalytics.getSentHits()).
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    private static final String FIELD_HIT_TYPE = "hitType";

    /**
     * Builds a screen-view hit; the screen name comes from the tracker that sends it.
     */
    public static class ScreenViewBuilder {
        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put(FIELD_HIT_TYPE, "screenview");
            return hit;
        }
    }
}
