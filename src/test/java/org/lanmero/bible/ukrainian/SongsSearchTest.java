/*
 * Covers the reader's list screens: the song book with its by-number and by-title pages, search
 * from the action bar, and the highlight and bookmark lists. Each test starts the main activity
 * and opens a screen through the drawer or the options menu. It reads rows back from the adapters
 * of the list views, then clicks a row and checks the action bar title of what opened. The
 * annotation test adds its own annotations to the session before opening the list, so the expected
 * order and counts follow from those three entries.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.reader.base.lib.scripture.model.Library;
import lib.app.core.common.scripture.annotations.Annotation;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.Session;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.adapters.SongListAdapter;
import org.renvaren.app.android.scripture.adapters.SongListPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class SongsSearchTest {
    /**
     * Drawer item id of the song book, passed straight to Screens.open.
     */
    private static final int SONGS = 2;

    /**
     * Turns the song pager to the given page and idles so that page's fragment has a view. It then
     * returns that view, which is the list itself.
     */
    private static ListView songList(AppMainActivity activity, int page) {
        ViewPager pager = fragment(activity, "Fragment-Reader").getView().findViewById(R.id.layouts_pager);
        pager.setCurrentItem(page);
        Screens.idle();
        return (ListView) ((SongListPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /**
     * xxhdpi gives a density of 3, which the text size check below relies on.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void songBookListsSongsByNumberAndTitleAndOpensOne() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, SONGS);
        ListView byNumber = songList(activity, 0);
        SongListAdapter songs = (SongListAdapter) byNumber.getAdapter();
        // There are 21 songs in two sections labelled 10 and 20. Position 19 is the first row of
        // section 1 and position 18 the last row of section 0, so the index splits between the
        // 19th and 20th rows.
        assertEquals(21, songs.getCount());
        assertEquals("[10, 20]", java.util.Arrays.toString(songs.getSections()));
        assertEquals(19, songs.getPositionForSection(1));
        assertEquals(1, songs.getSectionForPosition(19));
        assertEquals(0, songs.getSectionForPosition(18));
        ListView byTitle = songList(activity, 1);
        TextView heading = byTitle.getAdapter().getView(0, null, byTitle).findViewById(R.id.item_number);
        assertEquals("В", heading.getText().toString());
        // The definition's 16px is density-independent, as in the pages.
        assertEquals(16 * 3f, heading.getTextSize(), 0.01f);
        // Row 2 of the by-number list is the third song, and opening it puts its number in the
        // action bar title.
        byNumber.performItemClick(null, 2, 2);
        Screens.idle();
        assertEquals("Пісенник 3", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchListsReferencesWithTheMatchAndOpensTheVerse() {
        AppMainActivity activity = Screens.start();
        // The search field is the action view of the options menu's search item; submitting the
        // query with true runs the search at once.
        android.view.MenuItem search = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.Menu_Search);
        assertEquals("Пошук", search.getTitle().toString());
        android.support.v7.widget.SearchView field = (android.support.v7.widget.SearchView) search.getActionView();
        field.setQuery("вірш 2 розділу 3", true);
        Screens.idle();
        ListView results = (ListView) fragment(activity, "Fragment-Search").getView();
        android.view.View row = results.getAdapter().getView(0, null, results);
        assertEquals("Йона 3:2", ((TextView) row.findViewById(R.id.item_reference)).getText().toString());
        // Html.toHtml of the context text contains a bold tag only when part of the text is marked
        // bold, here the match.
        assertTrue(android.text.Html.toHtml((android.text.Spanned) ((TextView) row.findViewById(R.id.item_context)).getText()).contains("<b>"));
        results.performItemClick(row, 0, 0);
        Screens.idle();
        assertEquals("Йона 3", activity.getSupportActionBar().getTitle().toString());
        // A query with no match shows the message dialog with the no-results text.
        field.setQuery("нема такого тексту", true);
        Screens.idle();
        assertTrue(Screens.message(activity).contains("Нічого не знайдено."));
    }

    @Test
    public void annotationListsAreOrderedByTheChosenOrder() {
        AppMainActivity activity = Screens.start();
        BaseApplication app = (BaseApplication) activity.getApplication();
        Session session = app.getScriptureSession();
        Library library = app.getLibrary();
        Book jonah = library.getBookCollections().get(0).getBooks().get(0);
        // Stores the first book of the first collection through the book repository before the
        // annotations below reference its chapters.
        app.getBookRepository().update(jonah.getCollection(), jonah);
        // Three annotations go in: two share the first argument 61 and differ in chapter, verse
        // and time; one has 60. Their times are 2000, 1000 and 3000 ms.
        session.getAnnotations().add(new Annotation(61, new Reference(jonah, jonah.getChapter(2), 1, 0), new Date(2000), "green"));
        session.getAnnotations().add(new Annotation(61, new Reference(jonah, jonah.getChapter(1), 3, 0), new Date(1000), "yellow"));
        session.getAnnotations().add(new Annotation(60, new Reference(jonah, jonah.getChapter(1), 1, 0), new Date(3000), "red"));
        Screens.open(activity, R.id.Menu_Highlights);
        android.view.ViewGroup screen = (android.view.ViewGroup) fragment(activity, "Fragment-Annotations").getView();
        Spinner orders = (Spinner) screen.getChildAt(0);
        ListView list = (ListView) screen.getChildAt(1);
        // The highlights screen offers three orders and lists only the two annotations with 61.
        // The default order puts 1:3 first and order 2 puts 2:1 first, which fits newest first by
        // time (2000 after 1000).
        assertEquals(3, orders.getCount());
        assertEquals("Йона 1:3", list.getItemAtPosition(0));
        orders.setSelection(2);
        Screens.idle();
        assertEquals("Йона 2:1", list.getItemAtPosition(0));
        assertEquals(2, list.getCount());
        // The bookmarks screen reuses the same fragment tag, so its view is looked up again; it
        // has two orders and shows the one remaining annotation.
        Screens.open(activity, R.id.Menu_Bookmarks);
        screen = (android.view.ViewGroup) fragment(activity, "Fragment-Annotations").getView();
        assertEquals(2, ((Spinner) screen.getChildAt(0)).getCount());
        assertEquals(1, ((ListView) screen.getChildAt(1)).getCount());
    }
}
