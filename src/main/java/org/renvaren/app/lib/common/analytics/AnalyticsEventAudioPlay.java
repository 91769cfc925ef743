/*
 * An event named audio_play; its attributes and metrics start out empty.
 */
package org.renvaren.app.lib.common.analytics;

public class AnalyticsEventAudioPlay extends AnalyticsEventBase {
    public AnalyticsEventAudioPlay() {
        super("audio_play");
    }
}
