/*
 * An event named audio_duration; its attributes and metrics start out empty.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAudioDuration extends AnalyticsEventBase {
    public AnalyticsEventAudioDuration() {
        super("audio_duration");
    }
}
