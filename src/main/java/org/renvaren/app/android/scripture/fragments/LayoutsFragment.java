/*
 * Builds the layouts screen as a pager of titled pages. onCreateView fills the modes and pages
 * lists in step, one entry per enabled layout, in the order the config returns them. onResume
 * gives the pager its adapter once, selects the session's current mode and listens for page
 * changes. Turning to a page sets that layout in the session and refreshes the host's content.
 */
package org.renvaren.app.android.scripture.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.base.HostActivity;
import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.view.LayoutMode;
import lib.app.core.common.base.util.Localizer;
import lib.app.core.common.scripture.model.Session;
import org.lanmero.bible.ukrainian.R;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.TitlePagerAdapter;
import org.renvaren.app.android.scripture.pages.TitlePage;

/**
 * The layouts screen: a titled page for each layout the definition enables; the page on show is
 * the layout the reader uses, and the verse-by-verse page picks its collections.
 */
public class LayoutsFragment extends Fragment {
    /**
     * modes and pages share indexes, so pager position i is the layout modes.get(i).
     */
    private final List<LayoutMode> modes = new ArrayList<LayoutMode>();
    private List<TitlePage> pages;

    private Session getSession() {
        return ((BaseApplication) getActivity().getApplicationContext()).getScriptureSession();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layouts, container, false);
        pages = new ArrayList<TitlePage>();
        for (LayoutSettings layout : getSession().getLibrary().getConfig().getLayouts().values()) {
            if (layout.isEnabled()) {
                modes.add(layout.getMode());
                pages.add(page(layout.getMode()));
            }
        }
        return view;
    }

    /** The pages show once the collections picker has taken the layout's collections. */
    @Override
    public void onResume() {
        super.onResume();
        ViewPager pager = getView().findViewById(R.id.layouts_pager);
        // A pager that already has an adapter was set up on an earlier resume and is left alone.
        if (pager.getAdapter() != null) {
            return;
        }
        pager.setAdapter(new TitlePagerAdapter(pages));
        ((TabLayout) getView().findViewById(R.id.layouts_tabs)).setupWithViewPager(pager);
        // If the session's mode is not enabled, indexOf gives -1 and the pager opens on the first
        // page.
        pager.setCurrentItem(Math.max(0, modes.indexOf(getSession().getLayoutMode())));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turning the page is the reader's choice of layout.
                getSession().setLayoutMode(modes.get(position));
                ((HostActivity) getActivity()).refreshContent();
            }
        });
    }

    /** The page of a layout; the verse-by-verse page shows the collections picker. */
    private TitlePage page(LayoutMode mode) {
        // For example, VERSE_BY_VERSE gives the title key Layout_VERSE_BY_VERSE. The same key is
        // the child fragment's tag, and with _Text added it is the text of the other pages.
        final String title = "Layout_" + mode.name();
        final InterlinearFragment interlinear = mode == LayoutMode.VERSE_BY_VERSE ? InterlinearFragment.newInstance(getSession()) : null;
        final TextView text = new TextView(getActivity());
        if (interlinear != null) {
            // commitNow adds the child fragment at once, before the page object is returned.
            getChildFragmentManager().beginTransaction().add(interlinear, title).commitNow();
        } else {
            text.setText(Localizer.INSTANCE.localize(title + "_Text"));
        }
        return new TitlePage() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public View getView() {
                // The interlinear view is looked up on each call, not captured when the page is
                // built.
                return interlinear != null ? interlinear.getView() : text;
            }
        };
    }
}
