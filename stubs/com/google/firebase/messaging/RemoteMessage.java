/*
 * Stand-in, for this project, for com.google.firebase.messaging.RemoteMessage. It keeps one
 * incoming message: an optional
 * notification payload (title and body) and a data payload (string keys to string values). Tests
 * build one with forNotification(...) or forData(...) and deliver it by calling
 * FirebaseMessagingService.onMessageReceived(message), or by starting the service with
 * toIntent().
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    /** Intent extra holding the data payload, a Bundle of strings. */
    static final String EXTRA_DATA = "data";
    /** Intent extra holding the notification payload, a Bundle with "title" and "body". */
    static final String EXTRA_NOTIFICATION = "notification";

    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data != null ? data : Collections.<String, String>emptyMap();
        this.notification = notification;
    }

    /**
     * A message with only a data payload.
     */
    public static RemoteMessage forData(Map<String, String> data) {
        return new RemoteMessage(data, null);
    }

    /**
     * A message with a notification payload and, when data is not null, a data payload too.
     */
    public static RemoteMessage forNotification(String title, String body, Map<String, String> data) {
        return new RemoteMessage(data, new Notification(title, body));
    }

    /**
     * The data payload; empty, never null, when there is none.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification payload, or null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * An intent that carries this message to a FirebaseMessagingService; set its component before
     * starting the service.
     */
    public Intent toIntent() {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE);
        Bundle dataExtra = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dataExtra.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtra(EXTRA_DATA, dataExtra);
        if (notification != null) {
            Bundle notificationExtra = new Bundle();
            notificationExtra.putString("title", notification.title);
            notificationExtra.putString("body", notification.body);
            intent.putExtra(EXTRA_NOTIFICATION, notificationExtra);
        }
        return intent;
    }

    /**
     * The message an intent made by toIntent() carries.
     */
    static RemoteMessage fromIntent(Intent intent) {
        Map<String, String> data = new LinkedHashMap<>();
        Bundle dataExtra = intent.getBundleExtra(EXTRA_DATA);
        for (String key : dataExtra.keySet()) {
            data.put(key, dataExtra.getString(key));
        }
        Bundle notificationExtra = intent.getBundleExtra(EXTRA_NOTIFICATION);
        Notification notification = null;
        if (notificationExtra != null) {
            notification = new Notification(notificationExtra.getString("title"), notificationExtra.getString("body"));
        }
        return new RemoteMessage(data, notification);
    }

    /**
     * The title and body of a notification payload.
     */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /**
         * The body text.
         */
        public String getBody() {
            return body;
        }

        /**
         * The title.
         */
        public String getTitle() {
            return title;
        }
    }
}
