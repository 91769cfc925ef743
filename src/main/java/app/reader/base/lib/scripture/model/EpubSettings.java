/*
 * Holds the cover file name for a collection's EPUB settings.
 */
package app.reader.base.lib.scripture.model;

public class EpubSettings {
    private String coverFilename;

    public void setCoverFilename(String coverFilename) {
        this.coverFilename = coverFilename;
    }
}
