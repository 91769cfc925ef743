/*
 * Stand-in, for this project, for com.google.firebase.analytics.FirebaseAnalytics. It keeps every
 * event logged through a(name, params) in memory, in order, with a copy of its parameter bundle.
 * Tests read them with FirebaseAnalytics.getLoggedEvents(), make logged events get lost with
 * setDropEvents(true), and start again with reset().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final Object LOCK = new Object();
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private static FirebaseAnalytics instance;
    private static boolean dropEvents;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        synchronized (LOCK) {
            if (instance == null) {
                instance = new FirebaseAnalytics();
            }
            return instance;
        }
    }

    /**
     * Logs an event. An event without a name is not kept; a null bundle counts as no parameters.
     */
    public void a(String name, Bundle params) {
        if (name == null || name.isEmpty()) {
            Log.w(TAG, "event without a name is not logged");
            return;
        }
        synchronized (LOCK) {
            if (dropEvents) {
                Log.w(TAG, "event dropped: " + name);
                return;
            }
            EVENTS.add(new LoggedEvent(name, params != null ? new Bundle(params) : new Bundle()));
        }
    }

    // ---- for tests -------------------------------------------------------------------------

    /**
     * The events logged so far, oldest first.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /**
     * While true, logged events are lost, as when they cannot be delivered.
     */
    public static void setDropEvents(boolean drop) {
        synchronized (LOCK) {
            dropEvents = drop;
        }
    }

    /**
     * Forgets the logged events and clears the switch.
     */
    public static void reset() {
        synchronized (LOCK) {
            EVENTS.clear();
            dropEvents = false;
        }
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

        /**
         * A copy of the parameters the event was logged with.
         */
        public Bundle getParams() {
            return new Bundle(params);
        }
    }
}
