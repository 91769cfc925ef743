package org.renvaren.app.android.scripture.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sdk.core.android.common.App;
import lib.app.core.common.scripture.model.Book;
import org.renvaren.app.android.common.components.ContentWebView;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.ChapterPage;

/**
 * A page of the reader: one chapter of a book, or the book's introduction, in a content web view.
 */
public class ChapterFragment extends Fragment {
    private ContentWebView contentView;
    private boolean swipeEnabled;
    private int fromVerse;
    private int toVerse;
    private boolean selected;

    /**
     * A page of the book of that name in the collection sourceId; chapterNumber counts the pages of
     * the book, the introduction first when it has one, and verse is the verse to show first.
     */
    public static ChapterFragment newInstance(String bookName, String sourceId, int chapterNumber, int verse) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString("book", bookName);
        args.putString("source", sourceId);
        args.putInt("page", chapterNumber);
        fragment.fromVerse = verse;
        fragment.setArguments(args);
        return fragment;
    }

    private BaseApplication getApp() {
        return (BaseApplication) getActivity().getApplicationContext();
    }

    public Book getBook() {
        for (Book book : getApp().getLibrary().findBookCollection(getArguments().getString("source")).getBooks()) {
            if (book.getName().equals(getArguments().getString("book"))) {
                return book;
            }
        }
        return null;
    }

    /** The chapter the page shows: 0 is the introduction. */
    public int getChapterNumber() {
        Book book = getBook();
        return getArguments().getInt("page") + (book.isPreamble() ? 0 : 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App app = getApp();
        contentView = app.createContentWebView(app.getAppContext(), getActivity());
        contentView.setupSettings();
        contentView.setupClient();
        contentView.setOnTouchListener((view, event) -> {
            view.getParent().requestDisallowInterceptTouchEvent(!swipeEnabled);
            return false;
        });
        refresh();
        if (selected) {
            onSelected();
        }
        return contentView;
    }

    /** Shows the chapter again, as the current styles and layout give it. */
    public void refresh() {
        if (contentView != null) {
            Book book = getBook();
            contentView.loadHtml(ChapterPage.render(getApp().getScriptureSession(), getApp().getBookRepository(), book, getChapterNumber()));
            showVerses(fromVerse, toVerse);
        }
    }

    /** Scrolls to a verse and marks it, with the verses up to toVerse (0 for none). */
    public void showVerses(int from, int to) {
        fromVerse = from;
        toVerse = to;
        if (contentView != null && from > 0) {
            contentView.runJavaScript("showVerses(" + from + "," + to + ")");
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Lets the pager take horizontal swipes over the text, or keeps them for the text. */
    public void updateSwipe() {
        if (contentView != null) {
            contentView.getParent().requestDisallowInterceptTouchEvent(!swipeEnabled);
        }
    }

    /** The page became the one shown: the reader is at its chapter now. */
    public void onSelected() {
        selected = getActivity() == null;
        if (!selected) {
            getApp().getScriptureSession().setCurrent(getBook(), getChapterNumber());
            ((ReaderFragment) getParentFragment()).onChapterShown();
        }
    }
}
