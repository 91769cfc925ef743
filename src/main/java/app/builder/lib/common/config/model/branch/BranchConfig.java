/*
 * Holds an enable flag, a key and a deep-linking flag, and a UriList that is created once and that
 * callers fill through getUris.
 */
package app.builder.lib.common.config.model.branch;

/**
 * Deep-link settings.
 */
public class BranchConfig {
    private final UriList uris = new UriList();
    private boolean enabled;
    private boolean deepLinking;
    private String key;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDeepLinking(boolean deepLinking) {
        this.deepLinking = deepLinking;
    }

    public UriList getUris() {
        return uris;
    }
}
