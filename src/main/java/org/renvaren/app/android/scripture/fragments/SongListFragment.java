/*
 * Shows the songs of one song book in one sort order. newInstance stores the session, the book
 * name and the order, and onCreateView uses them to look the book up in the session's current
 * collection and build the list adapter. A tap on an item that is not title-only asks the parent
 * SongsFragment to open that song number, so this fragment must be a child of a SongsFragment.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.sdk.core.android.common.utils.ColorMath;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Session;
import lib.app.core.common.scripture.model.SongItem;
import lib.app.core.common.scripture.model.SongList;
import lib.app.core.common.scripture.model.SongSortOrder;
import org.renvaren.app.android.scripture.adapters.SongListAdapter;

/**
 * The songs of the song book in one order; tapping a song opens it in the reader.
 */
public class SongListFragment extends SongListPage {
    private String bookName;
    private SongSortOrder order;

    /**
     * Sets the session and both fields directly on the new instance; no argument Bundle is used.
     */
    public static SongListFragment newInstance(Session session, String bookName, SongSortOrder order) {
        SongListFragment fragment = new SongListFragment();
        fragment.setSession(session);
        fragment.bookName = bookName;
        fragment.order = order;
        return fragment;
    }

    private Book getSongBook() {
        return getSession().getCurrentCollection().findBook(bookName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so that the click listener opens songs in the same Book found when the view was
        // made.
        final Book book = getSongBook();
        SongListAdapter adapter = new SongListAdapter(getActivity(), getSession(), book, new SongList(book, order), order);
        adapter.setIndent(ColorMath.dpToPx(getActivity(), 48));
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setFastScrollEnabled(order == SongSortOrder.BY_SONG_NUMBER);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SongItem song = (SongItem) parent.getItemAtPosition(position);
                // Title-only items open nothing. Every other item opens its number in the book
                // found above.
                if (!song.isTitleOnly()) {
                    ((SongsFragment) getParentFragment()).openSong(book, song.getNumber());
                }
            }
        });
        return list;
    }
}
