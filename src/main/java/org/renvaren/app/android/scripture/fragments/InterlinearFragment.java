/*
 * Lets the user pick two book collections, and a third when more than two exist, for a
 * verse-by-verse interlinear layout. Each spinner change calls updateSelection, which rebuilds the
 * layout settings' collection id list from all spinners. onCreateView builds the spinners from
 * name lists taken once per view, and onResume then moves them to the positions stored for each
 * slot. The third spinner uses its own list with a leading entry. Reads and selections of it are
 * guarded by the same count test used to build it.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.view.LayoutMode;
import app.reader.base.lib.scripture.model.BookCollection;
import appcore.lib.shared.core.scripture.model.ScriptureSource;
import org.lanmero.bible.ukrainian.R;

public class InterlinearFragment extends ScriptureFragment {
    Spinner spinner1;
    Spinner spinner2;
    private Spinner spinner3;
    /**
     * Backs spinners 1 and 2, so a position in either spinner indexes this list directly.
     */
    List<String> collectionNames;
    private List<String> thirdCollectionNames;

    public static InterlinearFragment newInstance(ScriptureSource source) {
        InterlinearFragment fragment = new InterlinearFragment();
        fragment.setSource(source);
        return fragment;
    }

    @Override
    public LayoutMode getLayoutMode() {
        return LayoutMode.VERSE_BY_VERSE;
    }

    /**
     * A negative position, such as Spinner.INVALID_POSITION (-1) when nothing is chosen, yields
     * null instead of an index error.
     */
    private String getNameAt(int position) {
        return (position >= 0) ? collectionNames.get(position) : null;
    }

    /**
     * The id list is cleared first and then refilled in slot order, so slot 1 ends up first; for
     * example, spinners on A and B give [id of A, id of B]. A slot whose name finds no collection
     * is left out, and the same collection chosen twice is added twice.
     */
    public void updateSelection() {
        LayoutSettings selection = getLayoutConfig();
        selection.getCollectionIds().clear();

        BookCollection collection;
        String name = getNameAt(spinner1.getSelectedItemPosition());
        collection = getScriptureLibrary().findBookCollection(name);
        if (collection != null)
            selection.getCollectionIds().add(collection.getId());
        name = getNameAt(spinner2.getSelectedItemPosition());
        collection = getScriptureLibrary().findBookCollection(name);
        if (collection != null)
            selection.getCollectionIds().add(collection.getId());
        // This is the same test as in onCreateView, so spinner3 has an adapter whenever it is read
        // here, provided getCollectionCount() returns the same value.
        if (getCollectionCount() > 2) {
            int position = spinner3.getSelectedItemPosition();
            // thirdCollectionNames is a different list from collectionNames because of its extra
            // leading entry, so its positions cannot go through getNameAt.
            name = (position >= 0) ? thirdCollectionNames.get(position) : null;
            collection = getScriptureLibrary().findBookCollection(name);
            if (collection != null)
                selection.getCollectionIds().add(collection.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_interlinear, container, false);

        TextView tv = (TextView) rootView.findViewById(R.id.lblTitle);
        tv.setText(localize("Layout_Interlinear"));
        applyStyle(tv, "ui.layouts.title");

        // The adapters are built over these list objects, and updateSelection indexes them by
        // spinner position, so their order must match what the spinners show.
        collectionNames = getCollectionNames();
        // NONE_ENTRY heads this list, which is why spinner 3's positions are offset by one.
        thirdCollectionNames = getOptionalCollectionNames(NONE_ENTRY);

        tv = (TextView) rootView.findViewById(R.id.lblCollection1);
        tv.setText("1");
        applyStyle(tv, "ui.layouts.number");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, collectionNames);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1 = (Spinner) rootView.findViewById(R.id.spnCollection1);
        spinner1.setAdapter(spinnerArrayAdapter);
        // A Spinner also reports its first selection after layout, so updateSelection can run
        // before the user acts. Each handler rewrites the whole id list, not just its own slot.
        spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                updateSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        tv = (TextView) rootView.findViewById(R.id.lblCollection2);
        tv.setText("2");
        applyStyle(tv, "ui.layouts.number");
        spinnerArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, collectionNames);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2 = (Spinner) rootView.findViewById(R.id.spnCollection2);
        spinner2.setAdapter(spinnerArrayAdapter);
        spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                updateSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        tv = (TextView) rootView.findViewById(R.id.lblCollection3);
        spinner3 = (Spinner) rootView.findViewById(R.id.spnCollection3);
        if (getCollectionCount() > 2) {
            tv.setText("3");
            applyStyle(tv, "ui.layouts.number");
            spinnerArrayAdapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_spinner_item, thirdCollectionNames);
            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner3.setAdapter(spinnerArrayAdapter);
            spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    updateSelection();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // With two or fewer collections, the label and spinner are removed from layout
            // entirely (GONE), not just made invisible.
            tv.setVisibility(View.GONE);
            spinner3.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Slots 0, 1 and 2 map to spinners 1, 2 and 3; a negative position falls back to the first
        // entry. All are read before any is set, since a selection rewrites the layout's ids.
        int id = 0;
        int pos = getCollectionPosition(id);
        int pos2 = getCollectionPosition(id + 1);
        int pos3 = getCollectionPosition(id + 2);
        spinner1.setSelection(pos < 0 ? 0 : pos);
        spinner2.setSelection(pos2 < 0 ? 0 : pos2);
        if (getCollectionCount() > id + 2) {
            // the third list starts with an extra entry, so shift by one
            spinner3.setSelection(pos3 < 0 ? 0 : pos3 + 1);
        }
    }
}
