/*
 * An event named add_user; its attributes and metrics start out empty.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAddUser extends AnalyticsEventBase {
    public AnalyticsEventAddUser() {
        super("add_user");
    }
}
