/*
 * Pairs a collection name with its role in a layout; the type and name stay fixed, while the id
 * can be changed later.
 */
package app.reader.base.lib.scripture.layout;

/**
 * A collection that a layout shows, in a role.
 */
public class CollectionLayout {
    private final LayoutType type;
    private final String collectionName;
    private String collectionId;

    public CollectionLayout(LayoutType type, String collectionName) {
        this.type = type;
        this.collectionName = collectionName;
        // The id starts equal to the name, so a layout that is never given an id still returns the
        // name from getCollectionId.
        this.collectionId = collectionName;
    }

    public LayoutType getType() {
        return type;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
