/*
 * Robolectric tests of reading: how the reader's pager lays out the collection's books and
 * chapters, page order in a right-to-left collection, the chapter picker's steps from chapter to
 * verse to range, and the layouts screen that sets a second collection beside the first verse by
 * verse. Helpers find the pager inside the reader fragment, the page fragment the adapter holds as
 * current, and the action bar title naming the book and chapter shown. ColumnPanelView reaches the
 * picker's columns by fixed child positions, so a change to the picker's view tree needs its
 * indices updated.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.renvaren.app.android.scripture.chapter.ChapterView;
import org.renvaren.app.android.scripture.fragments.ChapterFragment;
import org.renvaren.app.android.scripture.fragments.ReaderFragment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private static ViewPager pager(AppMainActivity activity) {
        return fragment(activity, "Fragment-Reader").getView().findViewById(R.id.reader_pager);
    }

    private static ChapterFragment page(AppMainActivity activity) {
        // Idles after fetching the current fragment so its content has loaded before a test reads
        // the page.
        ChapterFragment page = ((org.renvaren.app.android.scripture.adapters.ChapterPagerAdapter) pager(activity).getAdapter()).getCurrentFragment();
        Screens.idle();
        return page;
    }

    private static String title(AppMainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void chaptersSwipeAcrossTheCollectionsBooks() {
        AppMainActivity activity = Screens.start();
        ViewPager pager = pager(activity);
        // Jonah: introduction and 4 chapters; Philemon and 3 John: 1 chapter each.
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(Screens.page(page(activity)).contains("Вступ до книги"));
        // Page 1, right after the introduction, is the first chapter.
        pager.setCurrentItem(1);
        Screens.idle();
        assertEquals("Йона 1", title(activity));
        assertTrue(Screens.page(page(activity)).contains("Зразковий вірш 3 розділу 1."));
        // With pages 1 to 4 being Jonah's chapters, page 5 shows the swipe has crossed into the
        // next book.
        pager.setCurrentItem(5);
        Screens.idle();
        assertEquals("До Филимона 1", title(activity));
    }

    @Test
    @Config(application = VariantApp.NoSwipe.class)
    public void withoutSwipingBetweenBooksThePagesAreTheBooks() {
        AppMainActivity activity = Screens.start();
        // The pager holds only the current book's pages: its introduction and four chapters, 5 in
        // all.
        assertEquals(5, pager(activity).getAdapter().getCount());
    }

    @Test
    @Config(application = VariantApp.RtlBooks.class)
    public void rightToLeftCollectionRunsTheOtherWay() {
        AppMainActivity activity = Screens.start();
        ViewPager pager = pager(activity);
        // Pages run in reverse, so the first book's introduction sits on the last item, 6, and its
        // page is marked dir="rtl".
        assertEquals(6, pager.getCurrentItem());
        assertTrue(Screens.page(page(activity)).contains("dir=\"rtl\""));
        pager.setCurrentItem(5);
        Screens.idle();
        assertEquals("Йона 1", title(activity));
        // Item 0 now holds the last book's chapter.
        pager.setCurrentItem(0);
        Screens.idle();
        assertEquals("3 Івана 1", title(activity));
    }

    private static void tap(ColumnPanelView panel, String tag) {
        panel.find(tag).performClick();
        Screens.idle();
    }

    /** The items of a picker's column, by the position of its tab. */
    private static final class ColumnPanelView {
        private final ViewGroup items;

        ColumnPanelView(ChapterView picker, int column) {
            // Inside the picker's content, child 0 is the tab strip and child 1 holds the columns;
            // its first child has one column per tab, each wrapping the item views.
            ViewGroup columns = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            items = (ViewGroup) ((ViewGroup) ((ViewGroup) columns.getChildAt(0)).getChildAt(column)).getChildAt(0);
        }

        View find(String tag) {
            // Items are tagged with their label, such as a number or intro.
            return items.findViewWithTag(tag);
        }

        int size() {
            return items.getChildCount();
        }
    }

    @Test
    public void pickerGoesFromChapterToVerseToRange() {
        AppMainActivity activity = Screens.start();
        shadowOf(activity).clickMenuItem(R.id.Menu_Chapter);
        ReaderFragment reader = (ReaderFragment) fragment(activity, "Fragment-Reader");
        ChapterView picker = reader.showChapterPicker();
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Column 0 lists Jonah's 4 chapters; tapping 1 moves the tabs on to the verse column,
        // which holds 5 items.
        assertEquals(4, new ColumnPanelView(picker, 0).size());
        tap(new ColumnPanelView(picker, 0), "1");
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(5, new ColumnPanelView(picker, 1).size());
        tap(new ColumnPanelView(picker, 1), "3");
        assertEquals(2, tabs.getSelectedTabPosition());
        // Picking verse 3 then 4 in the range column closes the picker and asks the page, through
        // JavaScript, to show verses 3 to 4.
        tap(new ColumnPanelView(picker, 2), "4");
        assertFalse(picker.isShowing());
        assertEquals("Йона 1", title(activity));
        assertEquals("showVerses(3,4)", shadowOf(Screens.webView(page(activity).getView())).getLastEvaluatedJavascript());

        // A new picker starts again from the chapter column.
        ChapterView again = reader.showChapterPicker();
        tap(new ColumnPanelView(again, 0), "2");
        tap(new ColumnPanelView(again, 1), "2");
        assertFalse(again.isShowing());
        assertEquals("Йона 2", title(activity));
        // Tapping a verse with no range end picked closes the picker at once, giving
        // showVerses(2,0).
        assertEquals("showVerses(2,0)", shadowOf(Screens.webView(page(activity).getView())).getLastEvaluatedJavascript());

        ChapterView top = reader.showChapterPicker();
        // Choosing intro in the verse column also closes the picker, leaving chapter 4 shown.
        tap(new ColumnPanelView(top, 0), "4");
        tap(new ColumnPanelView(top, 1), "intro");
        assertFalse(top.isShowing());
        assertEquals("Йона 4", title(activity));
    }

    @Test
    public void layoutsScreenChoosesVerseByVerseCollections() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Layouts);
        Fragment layouts = fragment(activity, "Fragment-Layouts");
        ViewPager pages = layouts.getView().findViewById(R.id.layouts_pager);
        // Page 1 of the layouts pager is the verse-by-verse layout; its second spinner starts on
        // the English sample collection.
        assertEquals("Вірш за віршем", pages.getAdapter().getPageTitle(1).toString());
        pages.setCurrentItem(1);
        Screens.idle();
        Spinner second = pages.findViewById(R.id.spnCollection2);
        assertEquals("English sample", second.getSelectedItem());
        // Back on the reader, chapter 1's page shows verse 1 from both collections together.
        Screens.open(activity, R.id.Menu_Home);
        pager(activity).setCurrentItem(1);
        Screens.idle();
        String table = Screens.page(page(activity));
        assertTrue(table.contains("Зразковий вірш 1 розділу 1.") && table.contains("Sample verse 1 of chapter 1."));
    }
}
