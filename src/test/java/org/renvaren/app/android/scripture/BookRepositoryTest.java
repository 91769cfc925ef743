/*
 * Checks that BookRepository splits a book, given as SFM markers or as HTML, into Chapter objects,
 * where any text before the first chapter marker becomes an extra leading chapter.
 */
package org.renvaren.app.android.scripture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import appcore.lib.shared.core.scripture.model.Chapter;

public class BookRepositoryTest {
    @Test
    public void sfmGivesIntroductionChaptersSectionsAndVerseParts() {
        List<Chapter> chapters = BookRepository.parseSfm("\\id JON\n\\h Jonah\n\\p\nAn introduction.\n\\c 1\n\\s Heading\n\\p\n"
                + "\\v 1 First <verse>.\n\\v 2 Second\n\\p\ngoes on.\n\\c 2\n\\p\n\\v 1 Only.\n");
        assertEquals(3, chapters.size());
        // The leading chapter is hidden, and its HTML keeps only the paragraph, not the \id and \h
        // lines.
        assertTrue(chapters.get(0).isHidden());
        assertEquals("<div class=\"p\">An introduction. </div>", chapters.get(0).getHtml().toString());
        Chapter first = chapters.get(1);
        // Angle brackets in verse text are expected escaped.
        assertTrue(first.getHtml().toString().startsWith("<div class=\"s\">Heading</div><div class=\"p\"><span class=\"v\" id=\"v1\">1</span>First &lt;verse&gt;."));
        assertEquals(2, first.getVerseCount());
        assertFalse(first.getVerse(1).hasParts());
        // The \p inside verse 2 splits it into parts, whose text is joined with one space.
        assertTrue(first.getVerse(2).hasParts());
        assertEquals("Second goes on.", first.getVerse(2).getText());
        assertEquals(1, chapters.get(2).getFirstVerseNumber());
    }

    @Test
    public void htmlChaptersStartAtTheirMarkers() {
        List<Chapter> chapters = BookRepository.parseHtml("<p>Intro</p><div class=\"c\">1</div><p><span class=\"v\">1</span>One "
                + "<span class=\"v\">2</span>Two</p><div class=\"c\">2</div><span class=\"v\">1</span>Again");
        assertEquals(3, chapters.size());
        // Before the first c div, the HTML is kept unchanged as chapter 0.
        assertEquals("<p>Intro</p>", chapters.get(0).getHtml().toString());
        assertEquals("Two", chapters.get(1).getVerse(2).getText());
        assertEquals("Again", chapters.get(2).getVerse(1).getText());
    }
}
