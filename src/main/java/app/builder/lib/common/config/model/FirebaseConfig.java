/*
 * Holds the Firebase settings: an API key string and a feature map, which callers fill through its
 * getter.
 */
package app.builder.lib.common.config.model;

import app.reader.base.lib.config.model.SettingsMap;

public class FirebaseConfig {
    private final SettingsMap features = new SettingsMap();
    private String apiKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public SettingsMap getFeatures() {
        return features;
    }
}
