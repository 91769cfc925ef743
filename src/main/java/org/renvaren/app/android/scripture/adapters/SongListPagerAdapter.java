/*
 * Provides two song list pages for a song book: page 0 ordered by number and page 1 by title.
 * setSession and setSongBook must be called before the pager requests items, because getItem reads
 * both. Each page fragment is created once and cached in a field, and the current session is
 * handed to it again on every getItem.
 */
package org.renvaren.app.android.scripture.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import lib.app.core.common.base.util.Localizer;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Session;
import lib.app.core.common.scripture.model.SongSortOrder;

import org.renvaren.app.android.scripture.fragments.SongListFragment;
import org.renvaren.app.android.scripture.fragments.SongListPage;

public class SongListPagerAdapter extends FragmentStatePagerAdapter
{
    private Book songBook;
    private SongListFragment numberFragment = null;
    private SongListFragment titleFragment = null;
    private Session session;
    /**
     * -1 means not yet set; the first getCount fixes it at 2.
     */
    private int pageCount = -1;

    public SongListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private String translate(String term)
    {
        return Localizer.INSTANCE.localize(term);
    }

    @Override
    public int getCount() {
        if (pageCount < 0)
            pageCount = 2;
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged re-request both pages, and getItem then hands
        // back the cached fragments with the current session.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String result;
        // Any position other than 0 gets the by-title label, matching the branch in getItem.
        if (position == 0)
            result = translate("Song_List_By_Number");
        else
            result = translate("Song_List_By_Title");
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setSession(Session session)
    {
        this.session = session;
    }

    public void setSongBook(Book book) { this.songBook = book; }

    @Override
    public Fragment getItem(int position)
    {
        SongListPage fragment;
        if (position == 0)
        {
            // Built only on the first request and reused afterwards, so a later setSongBook does
            // not change the book of an existing page.
            if (numberFragment == null)
                numberFragment = SongListFragment.newInstance(session, songBook.getName(),
                                                              SongSortOrder.BY_SONG_NUMBER);
            fragment = numberFragment;
        }
        else
        {
            if (titleFragment == null)
                titleFragment = SongListFragment.newInstance(session, songBook.getName(),
                                                             SongSortOrder.BY_SONG_TITLE);
            fragment = titleFragment;
        }
        if (fragment != null)
            fragment.setSession(session);
        return fragment;
    }
}
