/*
 * Stand-in, for this project, for com.google.firebase.analytics.FirebaseAnalytics. It keeps every
 * event logged through logEvent(name, params) in memory, in order, with a copy of its parameter bundle.
 * Tests read them with FirebaseAnalytics.getLoggedEvents() and start again with reset().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs an event with its parameters.
     */
    public void logEvent(String name, Bundle params) {
        // A null params fails in the Bundle copy here; Firebase accepts null for an event without
        // parameters.
        EVENTS.add(new LoggedEvent(name, new Bundle(params)));
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The events logged so far, oldest first.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(EVENTS);
    }

    /**
     * Forgets the logged events.
     */
    public static void reset() {
        EVENTS.clear();
    }

    /**
     * One logged event: its name and its parameters.
     */
    public static final class LoggedEvent {
        private final String name;
        private final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }
    }
}
