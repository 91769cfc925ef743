/*
 * Builds the whole HTML string for a reader page. render starts from the chapter's own HTML and
 * swaps in a table from verseByVerse when the session is in the verse-by-verse layout and that
 * layout names more than one collection. It then wraps the body in a direction div after a style
 * block built by css. The page's script gives the reader two hooks to call in the loaded page:
 * showVerses marks verses and currentVerse reads the verse at the top.
 */
package org.renvaren.app.android.scripture;

import java.util.ArrayList;
import java.util.List;

import app.builder.lib.common.config.ConfigContext;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleDecl;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.view.LayoutMode;
import appcore.lib.shared.core.scripture.model.Chapter;
import appcore.lib.shared.core.scripture.model.Verse;
import core.html.HtmlPage;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Session;

/**
 * The page of a chapter: its text styled by the definition's styles, at the reader's text size and
 * in the colours of the reader's theme, or, in the verse-by-verse layout, the chapter of each of
 * the layout's collections verse by verse.
 */
public final class ChapterPage {
    private ChapterPage() {
    }

    public static String render(Session session, BookRepository repository, Book book, int chapterNumber) {
        Library library = session.getLibrary();
        String body = book.getChapter(chapterNumber).getHtml().toString();
        LayoutSettings layout = library.getConfig().getLayouts().getLayout(LayoutMode.VERSE_BY_VERSE);
        // The table replaces the chapter only when the session uses this layout and the layout
        // names two or more collections; otherwise the chapter's own HTML is kept.
        if (session.getLayoutMode() == LayoutMode.VERSE_BY_VERSE && layout.getCollectionIds().size() > 1) {
            body = verseByVerse(library, repository, layout.getCollectionIds(), book.getBookCode(), chapterNumber);
        }
        String dir = book.getCollection().isRightToLeft() ? "rtl" : "ltr";
        // showVerses marks each element with id 'v'+n from from up to the larger of from and to,
        // and scrolls to the first, so showVerses(5,0) marks verse 5 alone and showVerses(5,7)
        // marks 5, 6 and 7. currentVerse returns the text of the first element of class v whose
        // top is not above the viewport, or '0' when there is none.
        String script = "function showVerses(from,to){for(var v=from;v<=Math.max(from,to);v++){var e=document.getElementById('v'+v);"
                + "if(e){e.className='v selected';if(v==from)e.scrollIntoView();}}}"
                + "function currentVerse(){var vs=document.getElementsByClassName('v');for(var i=0;i<vs.length;i++)"
                + "{if(vs[i].getBoundingClientRect().top>=0)return vs[i].textContent;}return '0';}";
        return HtmlPage.page(library, "body", "<style>" + css(library.getConfig(), book) + "</style><div dir=\"" + dir + "\">" + body + "</div>", script);
    }

    /** A row for each verse of the first collection's chapter, a cell for each collection. */
    private static String verseByVerse(Library library, BookRepository repository, List<String> collectionIds, String bookCode, int chapterNumber) {
        List<Chapter> chapters = new ArrayList<Chapter>();
        for (String id : collectionIds) {
            BookCollection collection = library.findBookCollection(id);
            // Ids that find no collection are skipped, and every book with the same code adds a
            // chapter, so chapters follow the order of collectionIds.
            for (Book book : collection != null ? collection.getBooks() : new ArrayList<Book>()) {
                if (book.getBookCode().equals(bookCode)) {
                    repository.update(collection, book);
                    chapters.add(book.getChapter(chapterNumber));
                }
            }
        }
        StringBuilder table = new StringBuilder("<table class=\"interlinear\">");
        // Rows follow the first chapter's verses, so at least one collection must hold the book,
        // and verses found only in other collections get no row.
        for (Verse verse : chapters.get(0).getVerses()) {
            table.append("<tr><td class=\"v\" id=\"v").append(verse.getNumber()).append("\">").append(verse.getNumber()).append("</td>");
            for (Chapter chapter : chapters) {
                // A missing chapter or verse gives an empty cell, which keeps each row's cells
                // lined up with the collections. Text is escaped, so it shows as plain text.
                Verse other = chapter != null ? chapter.getVerse(verse.getNumber()) : null;
                table.append("<td>").append(HtmlPage.escape(other != null ? other.getText() : "")).append("</td>");
            }
            table.append("</tr>");
        }
        return table.append("</table>").toString();
    }

    /** The text styles of the main sheet, then of the collection and the book, which win. */
    private static String css(ConfigContext config, Book book) {
        StringBuilder css = new StringBuilder();
        String theme = config.getColorTheme();
        // The locale's text-size overrides the book's font size. For example, 18 writes
        // font-size:18px, while 0 or less writes no font-size at all.
        int size = config.getLocaleSettings().getInt("text-size", book.getTextSettings().getFontSize());
        css.append("body{background-color:").append(value(config.getStyleValue("ui.background", "background-color", theme)))
                .append(";color:").append(value(config.getThemeColors().getColor("TextColor", theme)))
                .append(size > 0 ? ";font-size:" + size + "px}" : "}")
                .append(".selected{background-color:").append(value(config.getThemeColors().getColor("ButtonSelectedColor", theme))).append('}');
        // Sheets are written in this order, so under the CSS cascade a later sheet's rule
        // overrides an earlier one of equal specificity.
        for (StyleSet styles : new StyleSet[] { config.getStyles(), book.getCollection().getTextSettings().getStyles(), book.getTextSettings().getStyles() }) {
            for (Style style : styles) {
                // Selectors starting with ui. stay out of the page; ui.background is read directly
                // for the body rule above.
                if (style.isClassRule() && !style.getSelector().startsWith("ui.")) {
                    css.append(style.getSelector()).append('{');
                    for (StyleDecl decl : style.getDeclarations()) {
                        css.append(decl.getProperty()).append(':').append(decl.getValue()).append(';');
                    }
                    css.append('}');
                }
            }
        }
        return css.toString();
    }

    /**
     * A missing colour becomes inherit, so the property still gets a valid value.
     */
    private static String value(String value) {
        return value != null ? value : "inherit";
    }
}
