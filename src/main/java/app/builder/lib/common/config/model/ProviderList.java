package app.builder.lib.common.config.model;

import java.util.ArrayList;

import app.builder.lib.shared.common.config.AppSettings;
import app.builder.lib.shared.common.config.ProviderType;

/**
 * The analytics providers of the definition, in the order they are read.
 */
public class ProviderList extends ArrayList<AppSettings> {
    /**
     * Appends, so providers keep the order of these calls.
     */
    public AppSettings createProvider(ProviderType type) {
        AppSettings provider = new AppSettings(type);
        add(provider);
        return provider;
    }

    /** Adds a Google provider when the list is empty. */
    public void ensureDefault() {
        // Only an empty list gets the default, so call this after the definition's providers are
        // read.
        if (isEmpty()) {
            createProvider(ProviderType.GOOGLE);
        }
    }
}
