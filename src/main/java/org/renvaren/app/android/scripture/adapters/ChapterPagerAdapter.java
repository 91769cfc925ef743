/*
 * Feeds a view pager with chapter pages in one of two modes. With swipe-between-books on,
 * positions run across every book of the book source, using counts and offsets filled in by
 * preloadBooks. Otherwise positions are the chapters of the session's current book, plus one page
 * for a preamble. getItem creates each ChapterFragment, applies the swipe flag and records it in a
 * list. destroyItem drops fragments from that list, so notifyFragmentsChanged refreshes only live
 * pages. setPrimaryItem tracks which fragment is current.
 */
package org.renvaren.app.android.scripture.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.BookSource;
import lib.app.core.common.scripture.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.BookRepository;
import org.renvaren.app.android.scripture.fragments.ChapterFragment;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter
{
    private Context context;
    private Session session;
    private BookSource bookSource;
    private int chapterCount;
    private int fromVerse;
    /**
     * The pager's primary page as reported by setPrimaryItem; null until the first call.
     */
    private ChapterFragment currentFragment = null;
    /**
     * Fragments created by getItem and not yet destroyed.
     */
    private List<ChapterFragment> fragments;

    /**
     * Copied into each new fragment in getItem and pushed to the current one in setSwipeEnabled.
     */
    private boolean swipeEnabled = false;

    public ChapterPagerAdapter(Context context,
                               FragmentManager fm,
                               Session session,
                               BookSource bookSource,
                               int chapterCount,
                               int fromVerse) {
        super(fm);
        // Only the application context is kept; getBookRepository requires it to be a
        // BaseApplication.
        this.context = context.getApplicationContext();
        this.session = session;
        this.bookSource = bookSource;
        this.chapterCount = chapterCount;
        this.fromVerse = fromVerse;

        fragments = new ArrayList<>();
    }

    private void preloadBooks(BookSource bookSource)
    {
        // Each pass adds to the book source's running count without resetting it, which is why
        // getCount runs this only while that count is 0.
        for (Book book : bookSource.getBooks())
        {
            getBookRepository().update(bookSource, book);

            // Each book contributes a preamble count of 0 or 1.
            int preambleCount = 0;
            if (book.hasPreamble())
                preambleCount++;
            book.setPreambleCount(preambleCount);

            // Chapter count is added before the offset is calculated and the preamble page after it;
            // the offset may read the running total.
            bookSource.addCount(book.getChapterCount());
            book.setChapterOffset(book.calculateChapterOffset());
            bookSource.addCount(book.getPreambleCount());
        }
    }

    private BookRepository getBookRepository()
    {
        return ((BaseApplication)context).getBookRepository();
    }

    private boolean isRightToLeft()
    {
        return bookSource.isRightToLeft();
    }

    private boolean isSwipeBetweenBooks()
    {
        return session.getStyleSheet().getBoolean("book-swipe-between-books");
    }

    private boolean isSwipeEnabled()
    {
        return swipeEnabled;
    }

    @Override
    public int getCount()
    {
        int count = 0;

        if (isSwipeBetweenBooks())
        {
            if (bookSource != null)
            {
                count = bookSource.getCount();
                if (count == 0)
                {
                    // ensure book info loaded
                    preloadBooks(bookSource);
                    // refresh count after preloading
                    count = bookSource.getCount();
                }
            }
        }
        else
        {
            // For example, 50 chapters plus a preamble give 51 pages.
            count = chapterCount;
            // add one for the preamble page if present
            Book currentBook = session.getCurrentBook();
            if (currentBook != null)
            {
                if (currentBook.hasPreamble())
                    count++;
            }
        }

        return count;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
        // instead of keeping pages it considers unchanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
        // Keeps the list to fragments the pager still holds, so notifyFragmentsChanged does not
        // refresh destroyed pages.
        fragments.remove(object);
    }

    public void setSwipeEnabled(boolean enable)
    {
        swipeEnabled = enable;
        // The current fragment takes the change at once; later fragments take it through getItem.
        if (currentFragment != null)
        {
            currentFragment.setSwipeEnabled(enable);
            currentFragment.updateSwipe();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // onSelected fires only when the primary fragment actually changes, not on the repeated
        // calls the pager makes for the same page.
        if (currentFragment != object)
        {
            currentFragment = (ChapterFragment) object;
            if (currentFragment != null)
                currentFragment.onSelected();
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        int chapterNumber = 0;

        // If the book lookup fails in swipe-between-books mode, the fragment gets an empty book
        // name and chapter number 0.
        String bookName = "";

        if (isSwipeBetweenBooks())
        {
            int count = bookSource.getCount();
            // in rtl everything is reversed in swipe between books so it scrolls right to left
            if (isRightToLeft())
                position = count - position - 1;

            Book book = bookSource.getBook(position);
            if (book != null)
            {
                // compute chapter number based on book offset
                int offset = bookSource.getOffset(book);
                // For example, a book whose offset is 50 gets chapter number 3 at position 53.
                chapterNumber = position - offset;

                bookName = book.getName();
            }
        }
        else
        {
            chapterNumber = position;
            // use current book
            Book book = session.getCurrentBook();
            // Single-book mode expects the session to have a current book.
            bookName = book.getName();
        }

        ChapterFragment fragment =
               ChapterFragment.newInstance(bookName, bookSource.getId(),
                                           chapterNumber, fromVerse);
        fragment.setSwipeEnabled(isSwipeEnabled());

        // Recorded so that notifyFragmentsChanged can reach this fragment until destroyItem
        // removes it.
        fragments.add(fragment);

        return fragment;
    }

    public ChapterFragment getCurrentFragment()
    {
        return currentFragment;
    }

    public void notifyFragmentsChanged()
    {
        for (ChapterFragment fragment: fragments)
            fragment.refresh();
    }
}
