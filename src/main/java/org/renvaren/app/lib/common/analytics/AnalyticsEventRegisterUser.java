/*
 * An event named register_user; its attributes and metrics start out empty.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventRegisterUser extends AnalyticsEventBase {
    public AnalyticsEventRegisterUser() {
        super("register_user");
    }
}
