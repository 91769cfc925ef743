package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.reader.base.lib.scripture.model.BookCollection;
import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.Verse;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.Session;
import org.lanmero.bible.ukrainian.R;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.ChapterPagerAdapter;
import org.renvaren.app.android.scripture.chapter.ChapterView;

/**
 * The reader: the session's book, a chapter a page, in a pager that with book-swipe-between-books
 * runs across the collection's books, the other way round for a right-to-left collection.
 */
public class ReaderFragment extends Fragment implements ChapterView.SelectionListener, ChapterView.Navigator {
    private ViewPager pager;
    /**
     * Each show() replaces this; goTo and showChapterPicker use whichever adapter is current.
     */
    private ChapterPagerAdapter adapter;

    private BaseApplication getApp() {
        return (BaseApplication) getActivity().getApplicationContext();
    }

    private Session getSession() {
        return getApp().getScriptureSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getActivity());
        pager.setId(R.id.reader_pager);
        // With no current book the pager is left without an adapter.
        Book book = getSession().getCurrentBook();
        if (book != null) {
            show(book, getSession().getCurrentChapter(), 0, 0);
        }
        return pager;
    }

    /** The pager position of a chapter of a book: 0 is its introduction. */
    private int pageOf(Book book, int chapter) {
        // Without a preamble, chapter 1 is page 0. Chapter 3 is page 3 with a preamble and page 2
        // without.
        int page = chapter - (book.hasPreamble() ? 0 : 1);
        if (getSession().getStyleSheet().getBoolean("book-swipe-between-books")) {
            BookCollection collection = book.getCollection();
            // Counting the pages loads the collection's books and sets their offsets.
            adapter.getCount();
            // The offset adds the pages of the collection's earlier books.
            page += collection.getOffset(book);
            if (collection.isRightToLeft()) {
                // This mirrors the page: with a count of 10, page 2 becomes 7.
                page = collection.getCount() - page - 1;
            }
        }
        // Chapter 0 of a book without a preamble gives -1, which is clamped to 0.
        return Math.max(page, 0);
    }

    private void show(Book book, int chapter, int fromVerse, int toVerse) {
        getApp().getBookRepository().update(book.getCollection(), book);
        // The session is set before the adapter is made from it.
        getSession().setCurrent(book, chapter);
        adapter = new ChapterPagerAdapter(getActivity(), getChildFragmentManager(), getSession(), book.getCollection(),
                book.getChapterCount(), fromVerse);
        adapter.setSwipeEnabled(true);
        pager.setAdapter(adapter);
        // false jumps to the page without the swipe animation.
        pager.setCurrentItem(pageOf(book, chapter), false);
    }

    /** Goes to a chapter, at a verse or range: across books the pager is made anew. */
    @Override
    public void goTo(Book book, int chapter, int fromVerse, int toVerse) {
        Book current = getSession().getCurrentBook();
        // With book swipe the pager spans the whole collection, so a book of the same collection
        // needs no new pager.
        boolean samePages = getSession().getStyleSheet().getBoolean("book-swipe-between-books")
                ? book.getCollection() == current.getCollection() : book == current;
        if (samePages) {
            pager.setCurrentItem(pageOf(book, chapter), false);
            // This is null when no page is current yet, and then the verses are not shown.
            ChapterFragment page = adapter.getCurrentFragment();
            if (page != null) {
                page.showVerses(fromVerse, toVerse);
            }
        } else {
            show(book, chapter, fromVerse, toVerse);
        }
    }

    /** Opens the chapter and verse picker on the reader's chapter. */
    public ChapterView showChapterPicker() {
        Book book = getSession().getCurrentBook();
        // This needs a current book and an adapter, and show() sets both.
        Chapter chapter = book.getChapter(getSession().getCurrentChapter());
        ChapterView picker = new ChapterView(getActivity(), new Reference(book, chapter, 0, 0), this, this);
        ChapterFragment page = adapter.getCurrentFragment();
        // Without a page, the picker is not told the current verse.
        if (page != null && page.getPage() != null) {
            picker.readCurrentVerse(page.getPage());
        }
        picker.show();
        return picker;
    }

    /** The action bar shows the book and chapter of the page on show. */
    void onChapterShown() {
        Book book = getSession().getCurrentBook();
        int chapter = getSession().getCurrentChapter();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(book.getName() + (chapter > 0 ? " " + chapter : ""));
    }

    /** The action bar's subtitle shows what is being picked. */
    @Override
    public void onChapterSelected(Book book, Chapter chapter) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(book.getName() + " " + chapter.getNumber());
    }

    @Override
    public void onVerseSelected(Book book, Chapter chapter, Verse verse) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(book.getName() + " " + chapter.getNumber() + ":" + verse.getNumber());
    }

    public void refresh() {
        // Before any book is shown there is no adapter.
        if (adapter != null) {
            adapter.notifyFragmentsChanged();
        }
    }
}
