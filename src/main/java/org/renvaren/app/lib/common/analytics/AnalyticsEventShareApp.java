/*
 * An event named share_app; its attributes and metrics start out empty.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventShareApp extends AnalyticsEventBase {
    public AnalyticsEventShareApp() {
        super("share_app");
    }
}
