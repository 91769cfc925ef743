/*
 * Builds a song book's rows in its constructor, taking one song from each visible chapter and
 * naming it by its first section heading. In number order it keeps the chapter order. In title
 * order it sorts the songs with a collator for the collection's language and puts a title-only row
 * before each run of songs with a new first letter.
 */
package lib.app.core.common.scripture.model;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appcore.lib.shared.core.scripture.model.Chapter;

/**
 * The songs of a song book, a chapter a song titled by its first section heading, by number or by
 * title with a heading for each first letter.
 */
public class SongList extends ArrayList<SongItem> {
    /**
     * Captures the text of a div of class "s" that holds no markup; find takes the first such div
     * in the chapter.
     */
    private static final Pattern HEADING = Pattern.compile("<div class=\"s\">([^<]*)</div>");

    public SongList(Book songBook, SongSortOrder order) {
        List<SongItem> songs = new ArrayList<SongItem>();
        // Needs the chapters loaded, since a null list throws here.
        for (Chapter chapter : songBook.getChapters()) {
            if (!chapter.isHidden()) {
                Matcher heading = HEADING.matcher(chapter.getHtml());
                // A chapter with no matching heading gets an empty title.
                songs.add(new SongItem(chapter.getNumber(), heading.find() ? heading.group(1) : "", false));
            }
        }
        if (order == SongSortOrder.BY_SONG_NUMBER) {
            addAll(songs);
            return;
        }
        // A collection with no language uses an empty locale for sorting.
        final Collator collator = Collator.getInstance(new Locale(songBook.getCollection().getLanguage() != null ? songBook.getCollection().getLanguage() : ""));
        Collections.sort(songs, new Comparator<SongItem>() {
            @Override
            public int compare(SongItem a, SongItem b) {
                return collator.compare(a.getTitle(), b.getTitle());
            }
        });
        // Starts as null, so the first song always gets a heading, even an empty one for an
        // untitled song.
        String letter = null;
        for (SongItem song : songs) {
            String first = song.getTitle().isEmpty() ? "" : song.getTitle().substring(0, 1).toUpperCase();
            if (!first.equals(letter)) {
                letter = first;
                add(new SongItem(0, first, true));
            }
            add(song);
        }
    }
}
