/*
 * Holds the analytics settings: a provider list, which callers fill through its getter, and an
 * on/off flag that starts on.
 */
package app.builder.lib.common.config.model;

public class Analytics {
    private final ProviderList providers = new ProviderList();
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ProviderList getProviders() {
        return providers;
    }
}
