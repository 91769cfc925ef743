/*
 * Holds collection layouts in order; add(type, name) builds an entry, appends it and returns it so
 * its id can be set.
 */
package app.reader.base.lib.scripture.layout;

import java.util.ArrayList;

public class CollectionLayoutList extends ArrayList<CollectionLayout> {
    public CollectionLayout add(LayoutType type, String collection) {
        CollectionLayout layout = new CollectionLayout(type, collection);
        add(layout);
        return layout;
    }
}
