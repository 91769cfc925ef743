/*
 * Holds a book's further file entries in order; addFile appends a new entry by name and returns it
 * so its fields can be set.
 */
package app.reader.base.lib.config.model;

import java.util.ArrayList;

public class FileList extends ArrayList<FileEntry> {
    public FileEntry addFile(String name) {
        FileEntry file = new FileEntry(name);
        add(file);
        return file;
    }
}
