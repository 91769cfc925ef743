/*
 * A screen_view event that carries the screen's name in its own field, not in the attributes map.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventScreenView extends AnalyticsEventBase {
    private final String screenName;

    public AnalyticsEventScreenView(String screenName) {
        super("screen_view");
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
