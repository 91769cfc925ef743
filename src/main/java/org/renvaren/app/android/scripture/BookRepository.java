package org.renvaren.app.android.scripture;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.reader.base.lib.scripture.model.BookFormat;
import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.Verse;
import core.html.HtmlPage;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.BookSource;

/**
 * Loads the books of the definition from the assets, books/COLLECTION/FILE, into chapters and
 * verses: SFM files with \id, \h, \c, \v, \p and \s, or HTML files with the same structure.
 */
public class BookRepository {
    /**
     * Only digits count as a chapter number; the div itself is left out of the chapter's HTML.
     */
    private static final Pattern HTML_CHAPTER = Pattern.compile("<div class=\"c\">([0-9]+)</div>");
    /**
     * Takes the verse number and the text up to the next tag. It also matches the spans parseSfm
     * writes, so <span class="v" id="v3">3</span>And God said gives verse 3 with the text And God
     * said.
     */
    private static final Pattern HTML_VERSE = Pattern.compile("<span class=\"v\"[^>]*>([0-9]+)</span>([^<]*)");
    private final AssetManager assets;

    public BookRepository(AssetManager assets) {
        this.assets = assets;
    }

    /** Loads the book once; its chapter count becomes the count of chapters in its file. */
    public void update(BookSource source, Book book) {
        // A loaded book is kept, so repeated calls, such as one per search, read nothing.
        if (book.getChapters() != null) {
            return;
        }
        String text;
        // The \A delimiter makes the whole file one token. An empty file gives no token and so
        // becomes an empty text.
        try (InputStream in = assets.open("books/" + source.getId() + "/" + book.getFilename());
                Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            text = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            throw new IllegalStateException("The book " + book.getFilename() + " cannot be read", e);
        }
        List<Chapter> chapters = book.getFormat() == BookFormat.HTML ? parseHtml(text) : parseSfm(text);
        book.setChapters(chapters);
        // Index 0 is the hidden intro and is not counted. A file with \c 1 to \c 3 gives four
        // chapters and a count of 3.
        book.setChapterCount(chapters.size() - 1);
    }

    /** The chapters of an SFM text, index 0 the text before the first \\c. */
    static List<Chapter> parseSfm(String text) {
        List<Chapter> chapters = new ArrayList<Chapter>();
        // Text before the first \c goes into hidden chapter 0.
        Chapter chapter = hiddenIntro(chapters);
        Verse verse = null;
        boolean inParagraph = false;
        boolean newPart = false;
        for (String line : text.split("\\r?\\n")) {
            String[] marker = line.trim().split("\\s+", 2);
            String rest = marker.length > 1 ? marker[1].trim() : "";
            StringBuilder html = chapter.getHtml();
            // A chapter, a heading or a new paragraph closes the open paragraph. The div closes in
            // the chapter where it opened, because html was taken before the chapter changes.
            if (marker[0].equals("\\c") || marker[0].equals("\\s") || marker[0].equals("\\p")) {
                if (inParagraph) {
                    html.append("</div>");
                }
                inParagraph = marker[0].equals("\\p");
            }
            if (marker[0].equals("\\c")) {
                // Text after a chapter marker belongs to no verse until the next \v.
                verse = null;
                // \c and \v must be followed by a number, or parseInt throws
                // NumberFormatException.
                chapter = new Chapter(Integer.parseInt(rest));
                chapters.add(chapter);
            } else if (marker[0].equals("\\s")) {
                html.append("<div class=\"s\">").append(HtmlPage.escape(rest)).append("</div>");
            } else if (marker[0].equals("\\p")) {
                html.append("<div class=\"p\">");
                // A paragraph inside a verse starts a new part of it. \v 1 In the beginning, then
                // \p, then God created gives the parts In the beginning and God created.
                newPart = verse != null;
                newPart = appendText(html, verse, rest, newPart);
            } else if (marker[0].equals("\\v")) {
                String[] number = rest.split("\\s+", 2);
                verse = new Verse(Integer.parseInt(number[0]));
                chapter.getVerses().add(verse);
                html.append("<span class=\"v\" id=\"v").append(verse.getNumber()).append("\">").append(verse.getNumber()).append("</span>");
                // A verse's first text always starts a new part.
                newPart = appendText(html, verse, number.length > 1 ? number[1] : "", true);
            } else if (!marker[0].startsWith("\\")) {
                newPart = appendText(html, verse, line.trim(), newPart);
            }
        }
        // The last paragraph is closed at the end of the file.
        if (inParagraph) {
            chapter.getHtml().append("</div>");
        }
        return chapters;
    }

    private static Chapter hiddenIntro(List<Chapter> chapters) {
        Chapter intro = new Chapter(0);
        intro.setHidden(true);
        chapters.add(intro);
        return intro;
    }

    /**
     * Adds text to the page and to the verse, as a new part when the verse goes on in a new
     * paragraph; tells whether the next text still starts a new part.
     */
    private static boolean appendText(StringBuilder html, Verse verse, String text, boolean newPart) {
        // Empty text keeps the part state, so a blank line after \p still starts a new part.
        if (text.isEmpty()) {
            return newPart;
        }
        // The trailing space keeps words of following lines apart on the page.
        html.append(HtmlPage.escape(text)).append(' ');
        if (verse != null) {
            List<String> parts = verse.getParts();
            // Text goes into a new part when one is asked for or the verse has none; otherwise it
            // joins the last part with a space.
            if (newPart || parts.isEmpty()) {
                parts.add(text);
            } else {
                parts.set(parts.size() - 1, parts.get(parts.size() - 1) + " " + text);
            }
        }
        // After any text, the next line continues the same part.
        return false;
    }

    /** The chapters of an HTML text: each starts at a div of class c, verses are spans of class v. */
    static List<Chapter> parseHtml(String text) {
        List<Chapter> chapters = new ArrayList<Chapter>();
        Chapter chapter = hiddenIntro(chapters);
        Matcher start = HTML_CHAPTER.matcher(text);
        int from = 0;
        // Each round appends the text up to the next chapter div to the current chapter, then
        // opens the next chapter after that div.
        while (true) {
            boolean found = start.find();
            String body = text.substring(from, found ? start.start() : text.length());
            chapter.getHtml().append(body);
            Matcher verses = HTML_VERSE.matcher(body);
            while (verses.find()) {
                Verse verse = new Verse(Integer.parseInt(verses.group(1)));
                // A verse keeps only its text up to the next tag.
                verse.getParts().add(verses.group(2).trim());
                chapter.getVerses().add(verse);
            }
            // The last round takes the rest of the text.
            if (!found) {
                return chapters;
            }
            chapter = new Chapter(Integer.parseInt(start.group(1)));
            chapters.add(chapter);
            from = start.end();
        }
    }
}
