/*
 * Lists the session's annotations of one type, as formatted references. The type is stored in the
 * arguments by newInstance. Each time the spinner picks an order, showAnnotations filters, sorts
 * and refills the list. The list is filled once with position 0 when the view is built.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.app.core.common.scripture.annotations.Annotation;
import lib.app.core.common.scripture.model.Session;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.SortOrderAdapter;

/**
 * The annotations of one type, listed in the order the spinner offers for that type.
 */
public class AnnotationListFragment extends Fragment {
    /**
     * session, orders and rows are set in onCreateView, which must run before showAnnotations.
     */
    private Session session;
    private SortOrderAdapter orders;
    private ArrayAdapter<String> rows;

    public static AnnotationListFragment newInstance(int type) {
        AnnotationListFragment fragment = new AnnotationListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = ((BaseApplication) getActivity().getApplicationContext()).getScriptureSession();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        Spinner spinner = new Spinner(getActivity());
        // The sort orders offered depend on the annotation type taken from the arguments.
        orders = new SortOrderAdapter(getActivity(), session, getArguments().getInt("type"));
        spinner.setAdapter(orders);
        rows = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getActivity());
        list.setAdapter(rows);
        layout.addView(spinner);
        layout.addView(list);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showAnnotations(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the list with the spinner's first order before any selection is made.
        showAnnotations(0);
        return layout;
    }

    /** Lists the annotations of the type in the order at that place of the spinner. */
    private void showAnnotations(int position) {
        List<Annotation> annotations = new ArrayList<Annotation>();
        // The filter runs again on every order change, so annotations added to the session since
        // the last change appear.
        for (Annotation annotation : session.getAnnotations()) {
            if (annotation.getType() == getArguments().getInt("type")) {
                annotations.add(annotation);
            }
        }
        // The comparator comes from the order at the spinner's position, so the adapter's
        // positions must line up with the spinner's items.
        Collections.sort(annotations, Annotation.comparator(orders.sortOrderAt(position)));
        // The adapter is cleared and refilled, and each change refreshes the ListView.
        rows.clear();
        for (Annotation annotation : annotations) {
            rows.add(session.formatReference(session.getLanguage(), annotation.getReference()));
        }
    }
}
