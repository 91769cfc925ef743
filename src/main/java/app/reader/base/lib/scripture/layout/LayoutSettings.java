package app.reader.base.lib.scripture.layout;

import java.util.AbstractList;
import java.util.List;

import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.scripture.view.LayoutMode;

/**
 * One layout of the reader: whether it is offered, its features and the collections it shows.
 */
public class LayoutSettings {
    private final LayoutMode mode;
    private final SettingsMap features = new SettingsMap();
    private final CollectionLayoutList collections = new CollectionLayoutList();
    /**
     * Off until setEnabled(true) is called.
     */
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

    /**
     * The ids of the collections the layout shows, in order, as a list that changes them: the
     * first added is the main collection, the others secondary.
     */
    public List<String> getCollectionIds() {
        // A live view over the collections, not a copy: adds and removes change them directly. set
        // is not overridden, so it throws UnsupportedOperationException.
        return new AbstractList<String>() {
            @Override
            public String get(int index) {
                return collections.get(index).getCollectionId();
            }

            @Override
            public int size() {
                return collections.size();
            }

            @Override
            public void add(int index, String id) {
                // The role follows the insertion index: index 0 gets MAIN, any other index
                // SECONDARY. add(id) on an empty view appends at index 0 and so makes MAIN.
                // Existing entries keep their roles when others shift around them.
                collections.add(index, new CollectionLayout(index == 0 ? LayoutType.MAIN : LayoutType.SECONDARY, id));
            }

            @Override
            public String remove(int index) {
                return collections.remove(index).getCollectionId();
            }
        };
    }
}
