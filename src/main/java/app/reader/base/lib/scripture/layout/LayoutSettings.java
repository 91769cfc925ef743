package app.reader.base.lib.scripture.layout;

import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.scripture.view.LayoutMode;

/**
 * One layout of the reader: whether it is offered, its features and the collections it shows.
 */
public class LayoutSettings {
    private final LayoutMode mode;
    private final SettingsMap features = new SettingsMap();
    private final CollectionLayoutList collections = new CollectionLayoutList();
    private boolean enabled;

    public LayoutSettings(LayoutMode mode) {
        this.mode = mode;
    }

    public LayoutMode getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SettingsMap getFeatures() {
        return features;
    }

    public CollectionLayoutList getCollections() {
        return collections;
    }
}
