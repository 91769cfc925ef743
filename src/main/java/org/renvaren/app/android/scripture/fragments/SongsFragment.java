/*
 * Shows the session's current book as the song book, in a ViewPager whose pages come from
 * SongListPagerAdapter, with a TabLayout tied to the pager. The child list pages call openSong
 * here, which passes the request on to the activity, so the activity must implement SongOpener.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.Session;
import org.lanmero.bible.ukrainian.R;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.SongListPagerAdapter;

/**
 * The song book: its songs by number and by title, a tab each.
 */
public class SongsFragment extends Fragment {
    /** Opens a song, or a verse that a search found, in the reader. */
    public interface SongOpener {
        void openSong(Book book, int number);

        void openVerse(Reference reference);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseApplication app = (BaseApplication) getActivity().getApplicationContext();
        Session session = app.getScriptureSession();
        Book songBook = session.getCurrentBook();
        // The book repository is updated for this book's collection before the adapter gets the
        // book. The reader takes the same step before it shows a book.
        app.getBookRepository().update(songBook.getCollection(), songBook);
        View view = inflater.inflate(R.layout.fragment_layouts, container, false);
        // The layout is the one inflated from fragment_layouts; its pager and tabs are found by
        // these ids.
        ViewPager pager = view.findViewById(R.id.layouts_pager);
        SongListPagerAdapter adapter = new SongListPagerAdapter(getChildFragmentManager());
        adapter.setSession(session);
        adapter.setSongBook(songBook);
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.layouts_tabs)).setupWithViewPager(pager);
        return view;
    }

    void openSong(Book book, int number) {
        ((SongOpener) getActivity()).openSong(book, number);
    }
}
