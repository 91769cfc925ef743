/*
 * Checks how BaseApplication.parseDefinition turns an app-definition XML into a Library, covering
 * collections, books, chapter sources, styles, colours, markers, layouts and features. Some tests
 * read the shipped definition from src/main/assets, so they depend on its contents. Others wrap a
 * small XML body through parse, which passes version 8.1, and assert how misplaced, malformed or
 * versioned elements are kept, moved or dropped.
 */
package app.scripture.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import app.builder.lib.common.config.ConfigContext;
import app.builder.lib.common.config.model.SourceType;
import app.builder.lib.common.config.model.TextDirection;
import app.builder.lib.common.config.model.colors.Color;
import app.builder.lib.common.config.model.colors.ColorEntry;
import app.builder.lib.common.config.model.colors.ColorPalette;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleType;
import app.builder.lib.shared.common.config.ProviderType;
import app.lib.model.RegistrationStep;
import app.reader.base.lib.scripture.data.marker.MarkerStore;
import app.reader.base.lib.scripture.layout.CollectionLayout;
import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.layout.LayoutType;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.BookType;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.view.LayoutMode;
import lib.app.core.common.scripture.model.Book;
import org.renvaren.app.android.scripture.BaseApplication;

public class BookCollectionHandlerTest {

    /**
     * Wraps the body in the root element and parses it as UTF-8 with version 8.1. That version
     * decides which versioned style declarations survive.
     */
    static Library parse(String body) throws Exception {
        String xml = "<app-definition>" + body + "</app-definition>";
        return BaseApplication.parseDefinition(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "8.1");
    }

    /**
     * The path is relative, so these tests must run from the module directory. try-with-resources
     * closes the stream even when parsing throws.
     */
    static Library shipped() throws Exception {
        try (InputStream in = new FileInputStream("src/main/assets/app-definition.xml")) {
            return BaseApplication.parseDefinition(in, "1.0");
        }
    }

    @Test
    public void shippedDefinitionGivesCollectionsBooksAndChapterSources() throws Exception {
        Library library = shipped();
        List<BookCollection> collections = library.getBookCollections();
        assertEquals(3, collections.size());
        BookCollection bible = collections.get(0);
        assertEquals("C01", bible.getId());
        assertEquals("Біблія", bible.getNames().get("default"));
        assertEquals(3, bible.getBooks().size());
        Book jonah = bible.getBooks().get(0);
        assertEquals("JON", jonah.getBookCode());
        assertEquals("Йона", jonah.getName());
        assertEquals("JON.SFM", jonah.getFilename());
        // Jonah has four chapters, so the loop below covers all of them, and chapter 5 is past the
        // end.
        assertEquals(4, jonah.getChapterCount());
        // The FCBH main source fills the chapters of canonical books.
        assertEquals("fcbh", library.getConfig().getSources().getMainSourceId());
        assertEquals(SourceType.FCBH, library.getConfig().getSources().getMainSource().getSourceType());
        for (int chapter = 1; chapter <= 4; chapter++) {
            assertEquals("fcbh", jonah.getChapterSource(chapter));
        }
        // A chapter past the book's chapter count has no source.
        assertNull(jonah.getChapterSource(5));
        Book songs = collections.get(1).getBooks().get(0);
        assertEquals(BookType.SONG, songs.getType());
        // A song book gets no chapter source from the main source, not even for chapter 1.
        assertNull(songs.getChapterSource(1));

        assertEquals("Ukrainian Bible", library.getTranslations().findTranslation("en").getText());
        assertEquals(RegistrationStep.ANY_DEVICE, library.getConfig().getSecurity().getStep());
        assertEquals(ProviderType.FIREBASE, library.getConfig().getAnalytics().getProviders().get(0).getProviderType());
        // Reference settings move from the features to the user's settings.
        assertEquals(":", library.getUserConfig().getSettings().getString("ref-chapter-verse-separator"));
        assertNull(library.getConfig().getFeatures().getString("ref-chapter-verse-separator"));
        // Feature values come back as strings, so the flag that the reader checks reads "true".
        assertEquals("true", library.getConfig().getFeatures().getString("book-swipe-between-books"));
    }

    @Test
    public void shippedDefinitionAppliesCollectionFontToUiStyles() throws Exception {
        Library library = shipped();
        BookCollection bible = library.getBookCollections().get(0);
        // The collection's font family has been copied into the ui.selector.book style.
        assertEquals("Charis SIL", bible.getTextSettings().getStyles().findStyle("ui.selector.book").getProperty("font-family"));
        // The copy keeps the main style's other declarations.
        assertEquals("18px", bible.getTextSettings().getStyles().findStyle("ui.selector.book").getProperty("font-size"));
        Book jonah = bible.getBooks().get(0);
        assertEquals("Charis SIL", jonah.getTextSettings().getStyles().findStyle("ui.song.title").getProperty("font-family"));
        // The font size is read as the whole number 20.
        assertEquals(20, jonah.getTextSettings().getFontSize());
        // The body direction applies to all collections.
        assertEquals(TextDirection.LEFT_TO_RIGHT, library.getBookCollections().get(1).getTextSettings().getTextDirection());
    }

    @Test
    public void shippedDefinitionRenamesLegacyColours() throws Exception {
        ColorPalette colors = shipped().getConfig().getColorPalette();
        // The legacy colour names no longer exist after parsing.
        assertNull(colors.findColor("ActionBarTopColor"));
        assertNull(colors.findColor("ActionBarBottomColor"));
        assertNull(colors.findColor("AudioBarTopColor"));
        // Each colour holds one value per theme, looked up by the names Normal and Night.
        assertEquals("#2B5FAD", colors.findColor("PrimaryColor").getValue("Normal"));
        assertEquals("#1B3A66", colors.findColor("PrimaryColor").getValue("Night"));
        // Every entry of ActionBarColor holds the name PrimaryColor rather than a colour value.
        for (ColorEntry entry : colors.findColor("ActionBarColor").getEntries()) {
            assertEquals("PrimaryColor", entry.getValue());
        }
        assertEquals("#0F2A55", colors.findColor("PrimaryDarkColor").getValue("Normal"));
        // In the Night theme, StatusBarColor refers to PrimaryDarkColor by name.
        assertEquals("PrimaryDarkColor", colors.findColor("StatusBarColor").getValue("Night"));
        assertEquals("#E8EEF7", colors.findColor("AudioBarColor").getValue("Normal"));
    }

    @Test
    public void shippedDefinitionGivesMarkersAndLayoutReferences() throws Exception {
        Library library = shipped();
        MarkerStore markers = library.getConfig().getMarkers();
        assertEquals(StyleType.PARAGRAPH_STYLE, markers.findMarker("s").getType());
        assertEquals(StyleType.CHARACTER_STYLE, markers.findMarker("qt").getType());
        // Neither the body style nor the uiselectorbook name becomes a marker; s and qt do, as
        // paragraph and character styles.
        assertFalse(markers.contains("uiselectorbook"));
        assertFalse(markers.contains("body"));

        LayoutSettings layout = library.getConfig().getLayouts().getLayout(LayoutMode.VERSE_BY_VERSE);
        assertTrue(layout.isEnabled());
        // The verse-by-verse layout lists C01 as its main collection first and C03 as secondary
        // second.
        CollectionLayout main = layout.getCollections().get(0);
        assertEquals(LayoutType.MAIN, main.getType());
        assertEquals("C01", main.getCollectionId());
        assertEquals("C03", layout.getCollections().get(1).getCollectionId());
        assertEquals(LayoutType.SECONDARY, layout.getCollections().get(1).getType());
    }

    @Test
    public void styleDeclarationsOutsideTheVersionRangeAreDropped() throws Exception {
        // Against version 8.1: a (from 8.0) is kept, b (from 8.2) is dropped, c (to 8.1) is kept,
        // so toVersion counts as inclusive, and d (to 7.5) is dropped.
        Library library = parse("<styles><style name='body'>"
                + "<style-decl property='a' value='1' fromVersion='8.0'/>"
                + "<style-decl property='b' value='2' fromVersion='8.2'/>"
                + "<style-decl property='c' value='3' toVersion='8.1'/>"
                + "<style-decl property='d' value='4' toVersion='7.5'/>"
                + "</style></styles>");
        ConfigContext config = library.getConfig();
        assertEquals("1", config.getStyleProperty("body", "a"));
        assertNull(config.getStyleProperty("body", "b"));
        assertEquals("3", config.getStyleProperty("body", "c"));
        assertNull(config.getStyleProperty("body", "d"));
    }

    @Test
    public void misplacedElementsAreDropped() throws Exception {
        // app-name at the root is still read. The writing system xx is not found, a key element
        // outside its place leaves the security settings empty, and a book-typed features block at
        // the root adds nothing to the main features.
        Library library = parse("<app-name lang='en'>Name</app-name>"
                + "<key>outside</key>"
                + "<writing-system code='xx' enabled='false'/>"
                + "<features type='book'><feature name='f' value='v'/></features>"
                + "<user-detail code='phone'><title><translation>Stray</translation></title></user-detail>");
        ConfigContext config = library.getConfig();
        assertEquals("Name", library.getTranslations().findTranslation("en").getText());
        assertNull(config.getWritingSystems().findWritingSystem("xx"));
        assertTrue(config.getSecurity().getSettings().isEmpty());
        assertNull(config.getFeatures().getString("f"));
    }

    @Test
    public void malformedElementsAreSkipped() throws Exception {
        // A style with no name, a foreground inset given as a percentage and a non-numeric text
        // size; parsing still completes.
        Library library = parse("<styles><style category='c' type='character'><style-decl property='x' value='y'/></style></styles>"
                + "<foreground inset='33.3%'/>"
                + "<books id='B'><styles-info><text-size value='big'/></styles-info></books>");
        // No style keeps the x declaration from the nameless style.
        for (Style style : library.getConfig().getStyles()) {
            assertNull(style.getProperty("x"));
        }
        // The unreadable size big leaves the collection's font size at 0.
        assertEquals(0, library.getBookCollections().get(0).getTextSettings().getFontSize());
    }

    @Test
    public void explicitCustomFeatureIsKept() throws Exception {
        // A translation mapping with id custom turns on a custom feature, but an explicit main
        // feature of the same name wins, giving false.
        Library library = parse("<translation-mappings><translation-mapping id='custom'/></translation-mappings>"
                + "<features type='main'><feature name='custom' value='false'/></features>");
        assertEquals("false", library.getConfig().getFeatures().getString("custom"));
        // With no explicit feature, a mapping alone at the root sets custom to "true".
        assertEquals("true", parse("<translation-mapping id='custom'/>").getConfig().getFeatures().getString("custom"));
    }

    @Test
    public void featuresGoToTheirScope() throws Exception {
        // Each features block goes to the object that encloses it: layout to the two-pane layout,
        // bc to the collection, book to the book, and epub to the EPUB features.
        Library library = parse("<layouts><layout mode='two-pane'><features type='layout'><feature name='l' value='1'/></features></layout></layouts>"
                + "<books id='B'><features type='bc'><feature name='c' value='2'/></features>"
                + "<book id='X'><features type='book'><feature name='b' value='3'/></features></book></books>"
                + "<features type='epub'><feature name='e' value='4'/></features>");
        assertEquals("1", library.getConfig().getLayouts().getLayout(LayoutMode.TWO_PANE).getFeatures().getString("l"));
        BookCollection collection = library.getBookCollections().get(0);
        assertEquals("2", collection.getFeatures().getString("c"));
        assertEquals("3", collection.getBooks().get(0).getFeatures().getString("b"));
        assertEquals("4", library.getConfig().getEpubFeatures().getString("e"));
    }

    @Test
    public void footerKeepsInlineMarkupAndSpaces() throws Exception {
        // Inline b and a tags come back as markup, with the single-quoted attribute now
        // double-quoted, and the backslash-n in the XML (written \\n in Java) becomes a real
        // newline.
        Library library = parse("<books id='B'><footer lang='en'>Hello <b>bold</b> and <a href='x'>link</a> end\\nnext</footer></books>");
        assertEquals("Hello <b>bold</b> and <a href=\"x\">link</a> end\nnext",
                library.getBookCollections().get(0).getFooters().get("en"));
    }

    @Test
    public void audioWithoutChapterBelongsToTheBooksOwnPage() throws Exception {
        // Book A has page num 3 and audio with no chapter, so the audio is filed under chapter 3.
        // Book C has audio but no page number, and ends up with no audio.
        Library library = parse("<books id='B'>"
                + "<book id='A'><page num='3'/><audio><filename>a3.mp3</filename></audio></book>"
                + "<book id='C'><audio><filename>c.mp3</filename></audio></book></books>");
        List<Book> books = library.getBookCollections().get(0).getBooks();
        assertEquals("a3.mp3", books.get(0).getChapterAudio(3).getAudio().getFilename());
        assertFalse(books.get(1).hasAudio());
    }

    @Test
    public void rightToLeftTextDirection() throws Exception {
        // The collection's rtl text direction wins over the body style's LTR direction, and the
        // book takes the collection's direction.
        Library library = parse("<books id='R'><styles-info><text-direction value='rtl'/></styles-info><book id='X'/></books>"
                + "<styles><style name='body'><style-decl property='direction' value='LTR'/></style></styles>");
        BookCollection collection = library.getBookCollections().get(0);
        assertEquals(TextDirection.RIGHT_TO_LEFT, collection.getTextSettings().getTextDirection());
        assertEquals(TextDirection.RIGHT_TO_LEFT, collection.getBooks().get(0).getTextSettings().getTextDirection());
    }
}
