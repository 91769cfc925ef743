package org.renvaren.app.android.scripture.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.lib.util.PathUtils;
import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.Verse;
import lib.app.core.common.base.util.Localizer;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Reference;
import org.renvaren.app.android.common.components.ContentPane;
import org.renvaren.app.android.common.components.PanelItem;

/**
 * The chapter and verse picker: tabbed columns of the book's chapters, the verses of the picked
 * chapter, and the verses that can end a range from the picked verse. Picking goes on to the next
 * column where there is a choice to make, else the picker closes and the reader goes there.
 */
public class ChapterView extends Dialog {
    /** Told what is picked, before the reader goes there. */
    public interface SelectionListener {
        void onChapterSelected(Book book, Chapter chapter);

        void onVerseSelected(Book book, Chapter chapter, Verse verse);
    }

    /** Takes the reader to a chapter of the book, at a verse or range (0 for the top, to 0 for none). */
    public interface Navigator {
        void goTo(Book book, int chapter, int fromVerse, int toVerse);
    }

    /**
     * Tag of the Top item in the verse column; no verse number tag can equal it.
     */
    static final String INTRO_TAG = "intro";

    private final Book book;
    private final SelectionListener selectionListener;
    private final Navigator navigator;
    private final HorizontalScrollView strip;
    Chapter selectedChapter;
    int selectedVerseNumber;
    final ColumnPanel contentPanel;
    final ColumnPanel versePanel;
    final ColumnPanel rangePanel;
    final List<ColumnPanel> panels = new ArrayList<ColumnPanel>();
    final TabLayout tabs;
    final Reference currentReference;
    int targetScrollY;
    int visibleHeight;

    public ChapterView(Activity activity, Reference currentReference, SelectionListener selectionListener, Navigator navigator) {
        super(activity);
        this.book = currentReference.getBook();
        this.currentReference = currentReference;
        this.selectionListener = selectionListener;
        this.navigator = navigator;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new TabLayout(activity);
        root.addView(tabs);
        strip = new HorizontalScrollView(activity);
        LinearLayout columns = new LinearLayout(activity);
        strip.addView(columns);
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each column is half the screen wide, so two show at once and the strip scrolls to reach
        // the third.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // The order of these calls sets both the tab order and the panel order; handleTouch maps a
        // panel to a tab by that index.
        contentPanel = addPanel(columns, "Picker_Chapters", width);
        versePanel = addPanel(columns, "Picker_Verses", width);
        rangePanel = addPanel(columns, "Picker_Range", width);
        contentPanel.getPane().setOnTouchListener(new ContentTouchListener(this));
        versePanel.getPane().setOnTouchListener(new VersePaneTouchListener(this));
        rangePanel.getPane().setOnTouchListener(new ChapterTouchListener(this));
        tabs.addOnTabSelectedListener(new TabSelectedHandler(this));
        // Hidden chapters get no item; an item's text and tag are both the chapter number.
        for (Chapter chapter : book.getChapters()) {
            if (!chapter.isHidden()) {
                addItem(contentPanel, String.valueOf(chapter.getNumber()), String.valueOf(chapter.getNumber()), new ChapterClickListener(this));
            }
        }
        // Ranges start from the reference's verse until the page reports the verse at its top.
        selectedVerseNumber = currentReference.getVerse();
        // Offsets and item bounds can only be read once the views are laid out.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this));
        setContentView(root);
    }

    private ColumnPanel addPanel(LinearLayout columns, String name, int width) {
        ContentPane pane = new ContentPane(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        pane.addView(layout);
        columns.addView(pane, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        ColumnPanel panel = new ColumnPanel(name, pane, layout);
        panels.add(panel);
        tabs.addTab(tabs.newTab().setText(Localizer.INSTANCE.localize(name)));
        return panel;
    }

    private void addItem(ColumnPanel panel, String text, String tag, View.OnClickListener listener) {
        PanelItem item = new PanelItem(getContext(), text, tag);
        item.setOnClickListener(listener);
        panel.getLayout().addView(item);
        panel.getComponents().add(item);
    }

    Book getBook() {
        return book;
    }

    SelectionListener getSelectionListener() {
        return selectionListener;
    }

    /** Asks the page the reader shows which verse is at its top, to start from it. */
    public void readCurrentVerse(WebView page) {
        page.evaluateJavascript("currentVerse()", new ChapterTextCallback(this));
    }

    /** Fills the verse column with the chapter's top and its verses. */
    void showChapter(Chapter chapter) {
        versePanel.clear();
        addItem(versePanel, Localizer.INSTANCE.localize("Picker_Top"), INTRO_TAG, new VerseClickListener(this));
        for (Verse verse : chapter.getVerses()) {
            addItem(versePanel, String.valueOf(verse.getNumber()), String.valueOf(verse.getNumber()), new VerseClickListener(this));
        }
        onLayoutChanged();
    }

    /** Fills the range column: the verse alone, then each verse that can end a range from it. */
    void showVerse(Chapter chapter, Verse verse) {
        rangePanel.clear();
        // Tag "0" is the range end for "none", as Navigator takes it.
        addItem(rangePanel, String.valueOf(verse.getNumber()), "0", new VerseRangeClickListener(this));
        for (Verse end : chapter.getVerses()) {
            // Only later verses can end a range: verse 3 in a chapter of verses 1 to 5 gives "3",
            // "3-4" and "3-5".
            if (end.getNumber() > verse.getNumber()) {
                addItem(rangePanel, verse.getNumber() + "-" + end.getNumber(), String.valueOf(end.getNumber()), new VerseRangeClickListener(this));
            }
        }
        onLayoutChanged();
    }

    void scrollToX(int x) {
        strip.smoothScrollTo(x, 0);
    }

    void selectChapter(int chapter) {
        navigator.goTo(book, chapter, 0, 0);
    }

    /**
     * This method and showVerses go to the reader's current chapter, not the picked one; showRange
     * takes the chapter.
     */
    void selectVerse(int verse) {
        navigator.goTo(book, currentReference.getChapter().getNumber(), verse, 0);
    }

    void showVerses(int from, int to) {
        navigator.goTo(book, currentReference.getChapter().getNumber(), from, to);
    }

    void showRange(Chapter chapter, int from, int to) {
        navigator.goTo(book, chapter.getNumber(), from, to);
    }

    /** A touch on a column makes its tab the selected one. */
    void handleTouch(MotionEvent event, ColumnPanel panel) {
        // Only the start of a touch selects the tab; a panel not in the list gives no tab.
        if (event.getAction() == MotionEvent.ACTION_DOWN && panel != null) {
            TabLayout.Tab tab = tabs.getTabAt(panels.indexOf(panel));
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    /** Places the columns and their items, and scrolls the chapters to the reader's chapter. */
    void onLayoutChanged() {
        for (ColumnPanel panel : panels) {
            panel.setXOffset(panel.getPane().getLeft());
            panel.setYOffset(panel.getPane().getTop());
            for (PanelItem item : panel.getComponents()) {
                // Bounds are relative to the column's layout and replace those of the last pass.
                panel.getRects().put(item, new Rect(item.getLeft(), item.getTop(), item.getRight(), item.getBottom()));
            }
        }
        visibleHeight = contentPanel.getPane().getHeight();
        // If no item has the chapter's tag, targetScrollY keeps its last value; if several do, the
        // last one wins.
        for (PanelItem item : contentPanel.getComponents()) {
            if (item.getTag().equals(String.valueOf(currentReference.getChapter().getNumber()))) {
                targetScrollY = item.getTop();
            }
        }
        // Posted, so the scroll runs after the current layout pass.
        contentPanel.getPane().post(new ScrollToVerseRunnable(this));
    }

    /** The verse the page reported at its top becomes the one the ranges start from. */
    void handleText(String text) {
        // Text that is not a number leaves the verse as it was.
        if (PathUtils.isNumeric(text)) {
            selectedVerseNumber = PathUtils.toInt(text);
        }
    }
}
