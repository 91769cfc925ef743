/*
 * Base for screens that edit the settings of one layout mode: a subclass names its mode, and
 * setSource must run before any helper here, since the library and the layout's settings are all
 * read through that source. The collection helpers share one filtered list, the library's
 * collections minus any whose first book is a song, so getCollectionNames, getCollectionCount and
 * getCollectionPosition all index the same order. getOptionalCollectionNames puts a leading entry
 * in front, which shifts every index by one.
 */
package org.renvaren.app.android.scripture.fragments;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.reader.base.lib.config.model.LocaleMap;
import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.BookType;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.view.LayoutMode;
import appcore.lib.shared.core.scripture.model.ScriptureSource;
import lib.app.core.android.base.TextStyler;
import lib.app.core.common.base.util.Localizer;

/**
 * A screen about one layout of the reader, over the collections of Scripture text (song books
 * left out).
 */
public abstract class ScriptureFragment extends Fragment {
    /**
     * Label for the empty choice, to be passed to getOptionalCollectionNames.
     */
    static final String NONE_ENTRY = "—";
    private ScriptureSource source;

    void setSource(ScriptureSource source) {
        this.source = source;
    }

    public abstract LayoutMode getLayoutMode();

    LayoutSettings getLayoutConfig() {
        return getScriptureLibrary().getConfig().getLayouts().getLayout(getLayoutMode());
    }

    Library getScriptureLibrary() {
        return source.getLibrary();
    }

    private List<BookCollection> getScriptureCollections() {
        List<BookCollection> collections = new ArrayList<BookCollection>();
        for (BookCollection collection : getScriptureLibrary().getBookCollections()) {
            // A collection with no books is kept. Otherwise only the first book's type decides, so
            // a collection that starts with a non-song book stays in the list even if songs
            // follow.
            if (collection.getBooks().isEmpty() || collection.getBooks().get(0).getType() != BookType.SONG) {
                collections.add(collection);
            }
        }
        return collections;
    }

    int getCollectionCount() {
        return getScriptureCollections().size();
    }

    List<String> getCollectionNames() {
        List<String> names = new ArrayList<String>();
        for (BookCollection collection : getScriptureCollections()) {
            // Each name is the one under LocaleMap.DEFAULT_LANG, in the same order as the filtered
            // collections.
            names.add(collection.getNames().get(LocaleMap.DEFAULT_LANG));
        }
        return names;
    }

    List<String> getOptionalCollectionNames(String noneEntry) {
        List<String> names = getCollectionNames();
        // Position p from getCollectionPosition sits at p + 1 here, and -1 becomes 0, the leading
        // entry.
        names.add(0, noneEntry);
        return names;
    }

    /** The place in getCollectionNames() of the layout's collection in that slot, or -1. */
    int getCollectionPosition(int slot) {
        List<String> ids = getLayoutConfig().getCollectionIds();
        // A slot past the end of the layout's id list gives null. indexOf then finds nothing and
        // returns -1, as it also does for a collection filtered out above, such as a song book.
        BookCollection collection = slot < ids.size() ? getScriptureLibrary().findBookCollection(ids.get(slot)) : null;
        return getScriptureCollections().indexOf(collection);
    }

    String localize(String text) {
        return Localizer.INSTANCE.localize(text);
    }

    void applyStyle(TextView view, String styleKey) {
        TextStyler.INSTANCE.applyStyle(getScriptureLibrary(), view, styleKey, getActivity());
    }
}
