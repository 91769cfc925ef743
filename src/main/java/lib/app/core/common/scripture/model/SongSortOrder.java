/*
 * Picks SongList's order: chapter order, or titles with letter headings.
 */
package lib.app.core.common.scripture.model;

public enum SongSortOrder {
    BY_SONG_NUMBER, BY_SONG_TITLE
}
