/*
 * A book collection that serves as a page source: books made by addBook are kept in order, and
 * getBook finds the book covering a page from each book's chapter offset, chapter count and
 * preamble count. The page total grows only through addCount, and chapterCount keeps the largest
 * value passed to updateChapterCount. Text direction comes from the collection's own text
 * settings, which have no parent. Names, abbreviations, footers, features and meta data are
 * mutable containers handed out by their getters.
 */
package app.reader.base.lib.scripture.model;

import java.util.ArrayList;
import java.util.List;

import app.builder.lib.common.config.model.MetaSink;
import app.reader.base.lib.config.model.LocaleMap;
import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.scripture.layout.TextSettings;
import app.builder.lib.common.config.model.TextDirection;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.BookSource;

/**
 * A collection of books, such as a translation of the Scriptures or a song book.
 */
public class BookCollection implements BookSource {
    private final String id;
    private final LocaleMap names = new LocaleMap();
    private final LocaleMap abbreviations = new LocaleMap();
    private final List<CanonName> canonNames = new ArrayList<CanonName>();
    private final List<Book> books = new ArrayList<Book>();
    private final TextSettings textSettings = new TextSettings(null);
    private final SettingsMap features = new SettingsMap();
    private final EpubSettings epubSettings = new EpubSettings();
    private final LocaleMap footers = new LocaleMap();
    private final MetaSink metaSet = new MetaSink();
    private String language;
    private String bookshelf;
    private int chapterCount;
    private int pageCount;

    public BookCollection(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isRightToLeft() {
        // Uses getTextDirection, which falls back to left-to-right, so a collection with no
        // direction set is not right-to-left.
        return textSettings.getTextDirection() == TextDirection.RIGHT_TO_LEFT;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void addCount(int pages) {
        // Pages only accumulate and nothing resets the total, so adding a book's pages twice
        // counts them twice.
        pageCount += pages;
    }

    @Override
    public Book getBook(int page) {
        for (Book book : books) {
            // Each book covers a half-open range from its offset up to, but not including, offset
            // plus chapters plus preamble pages; offset 10 with 5 chapters and 1 preamble covers
            // pages 10 to 15. Books are scanned in order, the first match wins, and a page that
            // falls in no range gives null.
            if (page >= book.getChapterOffset() && page < book.getChapterOffset() + book.getChapterCount() + book.getPreambleCount()) {
                return book;
            }
        }
        return null;
    }

    @Override
    public int getOffset(Book book) {
        // This is the book's own chapter offset, the same value getBook compares pages against.
        return book.getChapterOffset();
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBookshelf(String bookshelf) {
        this.bookshelf = bookshelf;
    }

    public LocaleMap getNames() {
        return names;
    }

    public LocaleMap getAbbreviations() {
        return abbreviations;
    }

    public void addCanonName(CanonName name) {
        canonNames.add(name);
    }

    @Override
    public List<Book> getBooks() {
        return books;
    }

    /** The book of that name, or null. */
    public Book findBook(String name) {
        for (Book book : books) {
            if (book.getName().equals(name)) {
                return book;
            }
        }
        return null;
    }

    public Book addBook(String bookCode) {
        Book book = new Book(bookCode, this);
        books.add(book);
        return book;
    }

    /** Raises the largest chapter count of the collection's books to count. */
    public void updateChapterCount(int count) {
        chapterCount = Math.max(chapterCount, count);
    }

    public TextSettings getTextSettings() {
        return textSettings;
    }

    public SettingsMap getFeatures() {
        return features;
    }

    public EpubSettings getEpubSettings() {
        return epubSettings;
    }

    public LocaleMap getFooters() {
        return footers;
    }

    public MetaSink getMetaSet() {
        return metaSet;
    }
}
