package app.reader.base.lib.config.model;

/**
 * A further file of a book, with its obfuscation and index.
 */
public class FileEntry {
    private final String name;
    private String obfuscation;
    private String index;

    /**
     * Only the name is fixed at creation. The other two fields stay null until they are set.
     */
    public FileEntry(String name) {
        this.name = name;
    }

    public void setObfuscation(String obfuscation) {
        this.obfuscation = obfuscation;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
