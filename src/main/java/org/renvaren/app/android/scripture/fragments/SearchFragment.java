/*
 * Lists the session's search results in a plain ListView and, on a tap, hands the result's
 * reference to the host activity to open. The activity must implement SongsFragment.SongOpener,
 * because the click handler casts it to that type.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.SearchResult;
import lib.app.core.common.scripture.model.Session;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.SearchResultsAdapter;

/**
 * The results of the last search; tapping one opens its verse in the reader.
 */
public class SearchFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The session comes from the application object, which must be a BaseApplication. The list
        // is built from its results once, when the view is made.
        Session session = ((BaseApplication) getActivity().getApplicationContext()).getScriptureSession();
        ListView list = new ListView(getActivity());
        list.setAdapter(new SearchResultsAdapter(getActivity(), session, session.getResults()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to SearchResult, and only its reference is passed on to
                // openVerse.
                Reference reference = ((SearchResult) parent.getItemAtPosition(position)).getReference();
                ((SongsFragment.SongOpener) getActivity()).openVerse(reference);
            }
        });
        return list;
    }
}
