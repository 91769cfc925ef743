/*
 * Holds an event name and two maps, filled through chainable with-calls that each return the same
 * instance. Attributes keep their insertion order because they are in a LinkedHashMap; metrics are
 * in a HashMap, which has no defined order. A repeated name replaces the earlier value, and the
 * getters return the maps themselves.
 */
package org.renvaren.app.lib.common.analytics;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: its name, text attributes and numeric metrics.
 */
public class AnalyticsEventBase {
    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final Map<String, Object> metrics = new HashMap<String, Object>();

    public AnalyticsEventBase(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public AnalyticsEventBase withAttribute(String name, String value) {
        attributes.put(name, value);
        return this;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public AnalyticsEventBase withMetric(String name, Object value) {
        metrics.put(name, value);
        return this;
    }

    public Map<String, Object> getMetrics() {
        return metrics;
    }
}
