/*
 * Holds the app's book collections in the order they were created, along with audio that belongs
 * to no book, the user config and the contents settings. Collections are looked up first by exact
 * id and then by any of their localized names. createBookCollection does not refuse an id already
 * in use, so lookups return the earliest match. finishLoading sets the loaded flag.
 */
package app.reader.base.lib.scripture.model;

import java.util.ArrayList;
import java.util.List;

import app.builder.lib.common.config.model.FileSettings;
import app.lib.AppContext;
import app.reader.base.lib.config.model.AudioSettings;

/**
 * The app's definition with its book collections, as BookCollectionHandler reads it.
 */
public class Library extends AppContext {
    private final List<BookCollection> bookCollections = new ArrayList<BookCollection>();
    private final List<AudioSettings> audio = new ArrayList<AudioSettings>();
    private final UserConfig userConfig = new UserConfig();
    private final FileSettings contents = new FileSettings();
    private boolean convertedProject;
    private boolean loaded;

    public List<BookCollection> getBookCollections() {
        return bookCollections;
    }

    public BookCollection createBookCollection(String id) {
        BookCollection bookCollection = new BookCollection(id);
        bookCollections.add(bookCollection);
        return bookCollection;
    }

    public boolean hasBookCollection(String id) {
        return findById(id) != null;
    }

    /** The collection with that id or, failing that, with that name in any language. */
    public BookCollection findBookCollection(String name) {
        BookCollection found = findById(name);
        // The loop condition stops at the first hit and is never entered when findById matched, so
        // an id always wins over a name; if "X" is one collection's id and another's name, the
        // first is returned.
        for (int i = 0; found == null && i < bookCollections.size(); i++) {
            if (bookCollections.get(i).getNames().containsValue(name)) {
                found = bookCollections.get(i);
            }
        }
        return found;
    }

    private BookCollection findById(String id) {
        for (BookCollection bookCollection : bookCollections) {
            if (bookCollection.getId().equals(id)) {
                return bookCollection;
            }
        }
        return null;
    }

    /** Adds audio that belongs to no book. */
    public AudioSettings createAudio(String id) {
        AudioSettings settings = new AudioSettings();
        settings.setId(id);
        audio.add(settings);
        return settings;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /** Whether the definition was converted from an older kind of project. */
    public boolean isConvertedProject() {
        return convertedProject;
    }

    public FileSettings getContents() {
        return contents;
    }

    public void finishLoading() {
        loaded = true;
    }
}
