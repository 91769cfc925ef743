package lib.app.core.common.scripture.model;

/**
 * A collection of books read as one run of pages, one a chapter, each book starting where the
 * one before it ends.
 */
public interface BookSource {
    String getId();

    Iterable<Book> getBooks();

    boolean isRightToLeft();

    /** The pages counted so far; 0 before the books are loaded. */
    int getCount();

    /**
     * Book.calculateChapterOffset subtracts a book's chapters from the count this raises.
     */
    void addCount(int pages);

    /** The book that a page belongs to, or null past the last page. */
    Book getBook(int page);

    /** The first page of a book. */
    int getOffset(Book book);
}
