package lib.app.core.common.scripture.model;

import app.lib.AppContext;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.view.LayoutMode;
import appcore.lib.shared.core.scripture.model.ScriptureSource;

/**
 * Where the reader is: the collection, book and chapter it shows, and the layout it shows them in.
 */
public class Session implements ScriptureSource {
    private final Library library;
    private Book currentBook;
    private int currentChapter;
    private LayoutMode layoutMode;

    public Session(Library library) {
        this.library = library;
        this.layoutMode = library.getConfig().getLayouts().getDefaultMode();
        if (!library.getBookCollections().isEmpty() && !library.getBookCollections().get(0).getBooks().isEmpty()) {
            currentBook = library.getBookCollections().get(0).getBooks().get(0);
        }
    }

    @Override
    public Library getLibrary() {
        return library;
    }

    /** The definition, whose styles and features the reader's screens follow. */
    public AppContext getStyleSheet() {
        return library;
    }

    public BookCollection getCurrentCollection() {
        return currentBook != null ? currentBook.getCollection() : null;
    }

    /** The book shown; null when the definition has none. */
    public Book getCurrentBook() {
        return currentBook;
    }

    /** The chapter shown: 0 for a book's introduction. */
    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrent(Book book, int chapter) {
        currentBook = book;
        currentChapter = chapter;
    }

    public BookSource getBookSource(Book book) {
        return book.getCollection();
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }
}
