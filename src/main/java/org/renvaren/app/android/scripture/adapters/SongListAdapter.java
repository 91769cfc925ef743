/*
 * Lists a song book's songs as rows with a styled number column and a title, and acts as the
 * section index for fast scrolling. The constructor resolves the book source and builds section
 * markers from the sort order. getView styles each newly inflated row from the session style
 * sheet, taking the number column's width from indent. setIndent therefore only affects rows
 * inflated after it is called. getSectionForPosition and getPositionForSection translate between
 * list positions and those markers.
 */
package org.renvaren.app.android.scripture.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import lib.app.core.android.base.TextStyler;
import app.sdk.core.android.common.utils.ColorMath;
import app.builder.lib.common.config.model.styles.Style;
import lib.app.core.common.scripture.format.SongFormatter;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.BookSource;
import lib.app.core.common.scripture.model.Session;
import lib.app.core.common.scripture.model.SongItem;
import lib.app.core.common.scripture.model.SongList;
import lib.app.core.common.scripture.model.SongSortOrder;
import app.lib.AppContext;

import java.util.ArrayList;

import org.renvaren.app.android.scripture.R;

public class SongListAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private Session session;
    private Book songBook;
    private BookSource bookSource;
    private LayoutInflater inflater;
    private SongSortOrder sortOrder;
    private SongList songs;
    /**
     * Parallel to sectionTitles: entry i is the list index where section i begins, in ascending
     * order.
     */
    private ArrayList<Integer> sectionPositions;
    private ArrayList<String> sectionTitles;
    /**
     * Width in pixels of the number column; 0 until setIndent is called.
     */
    private int indent;

    public SongListAdapter(Context context,
                           Session session,
                           Book songBook,
                           SongList songList,
                           SongSortOrder sortOrder) {
        this.context = context;
        this.session = session;
        this.songBook = songBook;
        this.bookSource = session.getBookSource(songBook);

        // Save a reference to the LayoutInflater to use for later inflation of views
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.songs = songList;
        this.sortOrder = sortOrder;

        sectionPositions = new ArrayList<Integer>();
        sectionTitles = new ArrayList<String>();
        buildSections();
    }

    private TextStyler getStyles()
    {
        return TextStyler.INSTANCE;
    }

    public Session getSession() { return session; }

    private void buildSections() {
        ArrayList<String> titles = sectionTitles;
        sectionPositions.clear();
        titles.clear();

        // Lists of four songs or fewer get no sections, and only number order builds any; every
        // other sort order leaves the index empty.
        if (songs.size() > 4) {
            switch (sortOrder) {
                case BY_SONG_NUMBER:
                    for (int index = 0; index<songs.size(); index++) {
                        SongItem item = songs.get(index);
                        int num = item.getNumber();
                        // A section starts at each song whose number is a multiple of 10. For
                        // example, songs 10, 20 and 30 give the titles "10", "20" and "30".
                        if (num % 10 == 0) {
                            sectionPositions.add(index);
                            titles.add(Integer.toString(num));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setIndent(int indent)
    {
        this.indent = indent;
    }

    @Override
    public int getCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index out of range returns null rather than throwing.
        return songs != null && (i >= 0 && i < getCount()) ?
               songs.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A section index past the end clamps to the last section's start, and with no sections
        // every index maps to position 0. For example, markers [9, 19] and index 5 give 19.
        int pos = 0;
        if (sectionPositions.size() > 0)
        {
            if (sectionIndex < sectionPositions.size())
                pos = sectionPositions.get(sectionIndex);
            else
                pos = sectionPositions.get(sectionPositions.size() - 1);
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Keeps the last marker at or before the position, which relies on the markers being
        // ascending. For example, markers [9, 19, 29] and position 25 give section 1. Positions
        // before the first marker map to section 0.
        int section = 0;
        if (sectionPositions.size() > 0)
        {
            for (int i=0; i<sectionPositions.size(); i++)
                if (sectionPositions.get(i) <= position)
                    section = i;
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        // Returned in the same order as sectionPositions, so section index i means the same thing
        // in both.
        return sectionTitles.toArray();
    }

    protected class ViewHolder {
        TextView numberView;
        TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // View lookup cache
        ViewHolder viewHolder;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.song_list_item, parent, false);

            AppContext appContext = getSession().getStyleSheet();

            // - find and apply the number styles
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.item_number);
            // Fixed width from indent, with 16dp side margins converted to pixels. This is set
            // only when a row is first inflated, so reused rows keep the width they were built
            // with.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            indent, LinearLayout.LayoutParams.WRAP_CONTENT);
            int marginDP = 16;
            int padding = ColorMath.dpToPx(context, marginDP);
            params.setMargins(padding, 0, padding, 0);
            viewHolder.numberView.setLayoutParams(params);
            viewHolder.numberView.setMaxLines(1);
            Style style = appContext.findStyle("ui.song.number", bookSource, songBook);
            getStyles().applyStyle(appContext, viewHolder.numberView, style, parent.getContext());

            // - find and apply the title styles
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            style = appContext.findStyle("ui.song.title", bookSource, songBook);
            getStyles().applyStyle(appContext, viewHolder.titleView, style, parent.getContext());

            // - apply the border style
            View border = convertView.findViewById(R.id.item_bottom_border);
            String borderColor = appContext.getStyles().getPropertyValue("ui.song.border", "background-color");
            // Color.LTGRAY is handed to ColorMath.parseColor as the fallback colour for the
            // border.
            border.setBackgroundColor(ColorMath.parseColor(borderColor,
                Color.LTGRAY));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // get the current song item
        SongItem item = songs.get(position);
        // A title-only item shows its title in the number column in place of a formatted number.
        if (item != null) {
            // set the number
            String itemNumber = item.isTitleOnly() ?
                    item.getTitle() :
                    SongFormatter.formatNumber(bookSource,
                                               item.getNumber());
            viewHolder.numberView.setText(itemNumber);

            String itemTitle = item.getTitleText();
            itemTitle = SongFormatter.formatTitle(itemTitle);
            viewHolder.titleView.setText(itemTitle);
        }

        return convertView;
    }
}
