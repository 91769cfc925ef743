/*
 * Base for the pages of the song book's pager; it holds the session given by setSession, which
 * must be called before a subclass reads it through getSession.
 */
package org.renvaren.app.android.scripture.fragments;

import android.support.v4.app.Fragment;

import lib.app.core.common.scripture.model.Session;

/**
 * A page of the song book's pager.
 */
public abstract class SongListPage extends Fragment {
    private Session session;

    public void setSession(Session session) {
        this.session = session;
    }

    protected Session getSession() {
        return session;
    }
}
