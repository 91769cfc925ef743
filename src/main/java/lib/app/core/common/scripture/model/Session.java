package lib.app.core.common.scripture.model;

import java.util.ArrayList;
import java.util.List;

import app.lib.AppContext;
import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.view.LayoutMode;
import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.ScriptureSource;
import appcore.lib.shared.core.scripture.model.Verse;
import core.html.HtmlPage;
import lib.app.core.common.base.util.Localizer;
import lib.app.core.common.scripture.annotations.Annotation;

/**
 * Where the reader is: the collection, book and chapter it shows, and the layout it shows them in.
 */
public class Session implements ScriptureSource {
    private final Library library;
    private Book currentBook;
    private int currentChapter;
    private LayoutMode layoutMode;
    private final List<SearchResult> results = new ArrayList<SearchResult>();
    private final List<Annotation> annotations = new ArrayList<Annotation>();

    public Session(Library library) {
        this.library = library;
        this.layoutMode = library.getConfig().getLayouts().getDefaultMode();
        // Both checks are needed because get(0) on an empty list throws. With no collection or no
        // books, currentBook stays null.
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
        // Returns the library itself, seen as the AppContext.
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
        // Book and chapter are set together, so the pair never mixes two books.
        currentBook = book;
        currentChapter = chapter;
    }

    public BookSource getBookSource(Book book) {
        return book.getCollection();
    }

    public List<SearchResult> getResults() {
        return results;
    }

    /** The annotations of the reader: bookmarks, highlights and notes. */
    public List<Annotation> getAnnotations() {
        return annotations;
    }

    /**
     * Finds the verses of the loaded books that contain the text, in any letter case; their
     * context marks the match in bold.
     */
    public List<SearchResult> search(String text) {
        // The same list is cleared and refilled on every call, so a list returned earlier changes
        // with it.
        results.clear();
        String wanted = text.trim().toLowerCase();
        for (BookCollection collection : library.getBookCollections()) {
            for (Book book : collection.getBooks()) {
                // Books whose chapters are not loaded yet are skipped.
                for (Chapter chapter : book.getChapters() != null ? book.getChapters() : new ArrayList<Chapter>()) {
                    for (Verse verse : chapter.getVerses()) {
                        int at = verse.getText().toLowerCase().indexOf(wanted);
                        // A query that is empty after trimming finds nothing. Only the first match
                        // in a verse is marked.
                        if (!wanted.isEmpty() && at >= 0) {
                            String found = verse.getText();
                            // Each part is escaped so the verse's own characters cannot break the
                            // markup; only the match sits inside the bold tags.
                            String context = HtmlPage.escape(found.substring(0, at)) + "<b>" + HtmlPage.escape(found.substring(at, at + wanted.length()))
                                    + "</b>" + HtmlPage.escape(found.substring(at + wanted.length()));
                            // A toVerse of 0 marks a single verse.
                            results.add(new SearchResult(new Reference(book, chapter, verse.getNumber(), 0), context));
                        }
                    }
                }
            }
        }
        return results;
    }

    /** The interface language. */
    public String getLanguage() {
        // Read from the shared Localizer, so every session reports the same language.
        return Localizer.INSTANCE.getLanguage();
    }

    /**
     * A reference as the reader reads it: the book's name, the chapter and the verses, with the
     * definition's separators ("Йона 1:3", "Йона 1:3-4").
     */
    public String formatReference(String language, Reference reference) {
        SettingsMap settings = library.getUserConfig().getSettings();
        String text = reference.getBook().getName() + " " + reference.getChapter().getNumber();
        // A verse of 0 leaves the reference as book and chapter, e.g. "name 1".
        if (reference.getVerse() > 0) {
            text += separator(settings, "ref-chapter-verse-separator", ":") + reference.getVerse();
        }
        // With the default separators, verse 3 and toVerse 4 give "name 1:3-4". A toVerse of 3
        // gives "name 1:3". Verse 0 with toVerse 5 gives "name 1-5".
        if (reference.getToVerse() > reference.getVerse()) {
            text += separator(settings, "ref-verse-range-separator", "-") + reference.getToVerse();
        }
        return text;
    }

    private static String separator(SettingsMap settings, String name, String fallback) {
        String separator = settings.getString(name);
        // Only a missing setting falls back. An empty setting joins the numbers with no separator.
        return separator != null ? separator : fallback;
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
    }
}
