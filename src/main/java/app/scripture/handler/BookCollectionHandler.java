/*
 * Builds a Library's book collections, books, audio, page, layout and footer data from parser
 * element events. handleStartElement reads attributes into the context fields (current collection,
 * book, text settings, page index, audio file attributes, footer buffer), and handleEndElement
 * uses that context to store element text and clears it as each scope closes. attachCollection
 * must be called before parsing, because nearly every branch reads or writes the attached Library.
 * When the document ends, endDocument drops a lone unused source, finishes loading, fills in UI
 * fonts, registers marker styles, resolves layout collections referenced by name, and moves text
 * settings into the global settings.
 */
package app.scripture.handler;

import app.reader.base.lib.config.model.AudioSettings;
import app.builder.lib.common.config.model.ImageGroup;
import app.reader.base.lib.config.model.FileEntry;
import app.builder.lib.common.config.model.FileSource;
import app.reader.base.lib.config.model.ImageMotion;
import app.builder.lib.common.config.model.MetaSink;
import app.reader.base.lib.config.model.LocaleMap;
import app.builder.lib.common.config.model.ChangeSet;
import app.reader.base.lib.config.model.SettingEntry;
import app.reader.base.lib.config.model.SettingsMap;
import app.builder.lib.common.config.model.SourceType;
import app.builder.lib.common.config.model.TextDirection;
import app.builder.lib.common.config.model.colors.ColorPalette;
import app.reader.base.lib.config.model.section.SectionRef;
import app.reader.base.lib.config.model.style.LineMode;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.builder.lib.common.config.model.styles.StyleType;
import app.config.parser.AbstractConfigHandler;
import app.reader.base.lib.config.util.NumeralSystem;
import app.lib.util.PathUtils;
import app.reader.base.lib.scripture.data.marker.Marker;
import app.reader.base.lib.scripture.data.marker.MarkerFlag;
import app.reader.base.lib.scripture.data.marker.MarkerStore;
import app.reader.base.lib.scripture.layout.CollectionLayout;
import app.reader.base.lib.scripture.layout.LayoutSettings;
import app.reader.base.lib.scripture.layout.LayoutType;
import app.reader.base.lib.scripture.layout.TextSettings;
import app.reader.base.lib.scripture.model.AudioBackground;
import lib.app.core.common.scripture.model.Book;
import app.reader.base.lib.scripture.model.BookAudio;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.BookFormat;
import app.reader.base.lib.scripture.model.BookNumbering;
import app.reader.base.lib.scripture.model.BookType;
import app.reader.base.lib.scripture.model.CanonName;
import app.reader.base.lib.scripture.model.EpubSettings;
import app.reader.base.lib.scripture.model.Library;
import app.reader.base.lib.scripture.model.StoryMode;
import app.reader.base.lib.scripture.view.LayoutMode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Each element override calls the base handler first and then only adds this library's own
 * handling on top.
 */
public class BookCollectionHandler extends AbstractConfigHandler {
	/**
	 * Set when a books element starts and cleared when it ends; names, abbreviations, footers,
	 * features and counts attach to it.
	 */
	private BookCollection currentCollection = null;
	/**
	 * Stays null for a book element without an id, so the book's child elements check it before
	 * use and are otherwise ignored.
	 */
	private Book currentBook = null;
	/**
	 * -1 means no page element has been read in the current book; reset to -1 when the book
	 * closes.
	 */
	private int pageIndex = -1;
	/**
	 * Shared by footer and by collection name/abbrev elements; for names, a null or empty value
	 * falls back to LocaleMap.DEFAULT_LANG.
	 */
	private String footerLang = null;
	/**
	 * Collects footer HTML from the footer start until the footer end, including the inline a, b,
	 * i and u tags.
	 */
	private String textBuffer = null;
	/**
	 * The five audio fields below are captured from the attributes of f, filename or
	 * background-filename at start and are read when that element ends.
	 */
	private String audioId = null;
	private int audioLength = 0;
	private String audioSource = null;
	private String audioObfuscation = null;
	/**
	 * Becomes true once any book audio element resolves to a chapter of 0 or more; endDocument
	 * keeps the sources when it is set.
	 */
	private boolean hasChapterAudio = false;
	private int audioVolume = 100;
	/**
	 * Target for file names inside an audio element of a book; null outside a book or after the
	 * audio element ends.
	 */
	private BookAudio currentAudio = null;
	/**
	 * Created for an audio element outside any book, so its file goes to library-wide audio rather
	 * than to a chapter.
	 */
	private AudioSettings defaultAudio = null;
	/**
	 * The Library being filled; set by attachCollection and used by almost every handler branch.
	 */
	private Library collection;
	private EpubSettings epubSettings = null;
	/**
	 * Layout whose features and collections are being read; null outside a layout element.
	 */
	private LayoutSettings layoutSettings = null;
	/**
	 * Target of the text-direction, text-font, text-size, numeral-system, language-code and
	 * keyboard-id elements.
	 */
	private TextSettings textSettings = null;
	/**
	 * Layout entries that name a collection which may not exist yet; endDocument resolves them to
	 * collection ids.
	 */
	private List<CollectionLayout> collectionLayouts = new ArrayList<CollectionLayout>();
	/**
	 * Once any text-direction element is applied, applyTextSettings no longer copies the body
	 * style direction.
	 */
	private boolean directionSet = false;

	// Call the mutator for the named style. If not defined in either style sheet, then define it
	private void applyFonts(StyleSet bookStyles, String fontName, StyleSet collectionStyles)
	{
		// A null style set is skipped; otherwise each of the eleven UI style names below gets the
		// font through applyFontFamily.
		if (bookStyles != null) {
			applyFontFamily(bookStyles, "ui.selector.book", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.selector.chapter", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.button.book-list", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.button.book-grid", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.text.book-group-title", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.button.chapter-number", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.button.chapter-intro", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.button.verse-number", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.song.number", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.song.title", fontName, collectionStyles);
			applyFontFamily(bookStyles, "ui.search.entry-text", fontName, collectionStyles);
		}
	}
	
	/**
	 * An existing style only gets fontName when its font-family is empty. A missing style is added
	 * and filled from the collection style of the same name, or failing that the library's main
	 * style, copied as single-line, and then fontName is always set on it.
	 */
	private void applyFontFamily(StyleSet bookStyles, String styleName, String fontName, StyleSet collectionStyles)
	{
		Style style = bookStyles.findStyle(styleName);
		if (style != null)
		{
			// Update font family if needed
			String fontFamily = style.getProperty("font-family");
			if (PathUtils.isEmpty(fontFamily))
				style.setProperty("font-family", fontName);
		}
		else
		{
			style = bookStyles.addStyle(styleName);
			// Copy the existing values
			Style oldStyle = null;
			if (collectionStyles != null)
				oldStyle = collectionStyles.findStyle(styleName);
			if (oldStyle == null)
				oldStyle = collection.getConfig().getStyles().findStyle(styleName);
			Style newStyle = oldStyle.copy(LineMode.SINGLE_LINE);
			style.copyFrom(newStyle);
			style.setProperty("font-family", fontName);
		}
	}
	
	/**
	 * Moves one setting rather than copying it: the entry is put into the global map and removed
	 * from the current map; an absent name changes nothing.
	 */
	private static void copySetting(String name, SettingsMap currentSettings, SettingsMap globalSettings)
	{
		SettingEntry setting = currentSettings.getEntry(name);
		if (setting != null) {
			globalSettings.put(setting.getName(), setting.getValue());
			currentSettings.remove(setting);
		}
	}

	// Fill in the main source for all chapters that do not yet have one
	private void fillMissingChapters()
	{
		// Chapter sources are only filled when the main source exists and is of type FCBH.
		FileSource source = collection.getConfig().getSources().getMainSource();
		if ( (source == null) || (source.getSourceType() != SourceType.FCBH) )
			return;

		// The chapter count comes from the standard numbering of the book code, not from the count
		// element read from the file.
		boolean hasChapters = BookNumbering.hasChapters(currentBook.getBookCode());
		int chapterCount = BookNumbering.getChapterCount(currentBook.getBookCode());
		if (hasChapters)
		{
			// Chapters run from 1 to the count; a chapter that already has a source keeps it.
			for (int chapNum = 1; chapNum <= chapterCount; ++chapNum)
			{
				if (currentBook.getChapterSource(chapNum) == null)
					currentBook.setChapterSource(chapNum, collection.getConfig().getSources().getMainSourceId());
			}
		}
	}

	/**
	 * Makes a marker for each class style rule of the project that has no marker yet, so styles
	 * defined only in CSS can be referenced like markers.
	 */
	private void registerStyles()
	{
		// If a style rule exists for a marker, make it available
		MarkerStore markers = getLibrary().getConfig().getMarkers();
		for (Style rule : getProjectConfig().getStyles()) {
			if (rule.isClassRule())
			{
				String name = rule.getSelector();
				// Ignore tag names with spaces
				if (name.contains(" "))
					continue;
				// Strip tag prefix codes if present
				name = name.replace("div.", "");
				name = name.replace("span.", "");
				name = name.replace(".", "");
				// If it does not already exist, then add it now
				if (!markers.contains(name))
				{
					StyleType type;
					EnumSet<MarkerFlag> flags;
					// Only character and paragraph style rules make markers; the continue in the
					// default branch skips to the next rule.
					switch (rule.getType()) {
						case CHARACTER_STYLE:
							type = StyleType.CHARACTER_STYLE;
							flags = EnumSet.of(MarkerFlag.CHARACTER_STYLING, MarkerFlag.INLINE);
							break;
						case PARAGRAPH_STYLE:
							type = StyleType.PARAGRAPH_STYLE;
							flags = EnumSet.of(MarkerFlag.PARAGRAPH);
							break;
						default:
							continue;
					}
					markers.addMarker(name, type, flags);
				}
			}
		}
	}
	
	/**
	 * Move text settings found in the books collection to global settings.
	 */
	private void applyTextSettings()
	{
		// Source map is the library feature settings; target map is the user configuration
		// settings.
		SettingsMap settings = collection.getConfig().getFeatures();
		SettingsMap globalSettings = collection.getUserConfig().getSettings();
		// Copy settings used to display scripture references
		copySetting("show-scripture-refs", settings, globalSettings);
		copySetting("ref-chapter-verse-separator", settings, globalSettings);
		copySetting("ref-verse-range-separator", settings, globalSettings);
		copySetting("ref-verse-list-separator", settings, globalSettings);
		copySetting("ref-chapter-range-separator", settings, globalSettings);
		copySetting("ref-chapter-list-separator", settings, globalSettings);
		copySetting("numerals-type", settings, globalSettings);
		
		// Without an explicit text direction, apply the direction of the body style to all collections.
		if (!directionSet) {
			// "RTL" in any case gives right-to-left; any other non-empty value gives
			// left-to-right, and an empty value leaves every collection unchanged.
			String directionName = collection.getConfig().getStyleProperty("body", "direction");
			if (PathUtils.isNotEmpty(directionName)) {
				TextDirection direction = directionName.equalsIgnoreCase("RTL") ? TextDirection.RIGHT_TO_LEFT : TextDirection.LEFT_TO_RIGHT;
				for (BookCollection bookCollection : collection.getBookCollections()) {
					bookCollection.getTextSettings().setTextDirection(direction);
				}
			}
		}
	}
	
	/**
	 * Give the UI styles of all collections and books the
	 * font family of their text settings where no font is set.
	 */
	private void applyFontsToBooks()
	{
		// If this is a converted legacy bundle then the style information is ignored
		if (collection.isConvertedProject())
			return;
		
		// Apply the default font family to the main styles
		StyleSet mainStyles = collection.getConfig().getStyles();
		// The main styles take the font of the first section, or an empty family when there are no
		// sections.
		SectionRef section = collection.getConfig().getSections().getFirst();
		String defaultFamily = (section != null) ? section.getFontFamily() : "";
		applyFonts(mainStyles, defaultFamily, null);
		// Iterate all collections
		for (BookCollection bookCollection : collection.getBookCollections()) {
			// Collection UI styles have no fallback set, so a missing style is copied from the
			// main styles.
			StyleSet collectionStyles = bookCollection.getTextSettings().getStyles();
			applyFonts(collectionStyles, bookCollection.getTextSettings().getFontFamily(), null);
			for (Book book : bookCollection.getBooks()) {
				// If not using a custom style sheet then give it our font if not yet set
				if (!book.getTextSettings().hasCustomStyles()) {
					String fontName = book.getTextSettings().getFontFamily();
					// Third parameter is to try copying styles from collection before using main
					applyFonts(book.getTextSettings().getStyles(), fontName, collectionStyles);
				}
			}
		}
	}

	/**
	 * Places a new style rule in the current book's style set, else in the current collection's,
	 * else in the sheet passed in; only the book or collection case marks its text settings as not
	 * user-defined.
	 */
	@Override
	protected Style createStyle(String name, StyleSet sheet)
	{
		TextSettings settings;
		Style styleRule;
		if (currentBook != null)
		{
			styleRule = super.createStyle(name, currentBook.getTextSettings().getStyles());
			settings = currentBook.getTextSettings();
		}
		else if (currentCollection != null)
		{
			// Load this style information into the book collection settings
			styleRule = super.createStyle(name, currentCollection.getTextSettings().getStyles());
			settings = currentCollection.getTextSettings();
		}
		else
		{
			return super.createStyle(name, sheet);
		}
		settings.setUserDefined(false);
		return styleRule;
	}

	/**
	 * Must be called before parsing: it sets both the Library that handlers write into and the
	 * project configuration of the base handler.
	 */
	public void attachCollection(Library sources)
	{
		collection = sources;
		setProjectConfig(sources);
	}

  @Override
  protected void handleEndElement(String element, String text)
  {
  	// The base handler runs first; currentElement() below is then the parent of the element that
  	// just ended.
  	super.handleEndElement(element, text);
  	
		// Closing books ends the collection scope, so later text-* elements are ignored until a
		// new scope sets textSettings.
		if (element.equals("books")) {
			currentCollection = null;
			textSettings = null;
		}
		else if (element.equals("book")) {
			// A book element without an id never set currentBook, so its end does nothing.
			if (currentBook == null)
				return;
			// Unless this is a converted project, fill in any missing chapter sources
			if (!collection.isConvertedProject())
				fillMissingChapters();
			// A single-chapter book with audio and no story mode uses a single audio file
			if (currentBook.hasAudio() && (currentBook.getChapterCount() == 1))
			{
				if (currentBook.getStoryMode() == StoryMode.NONE)
					currentBook.setStoryMode(StoryMode.SINGLE_FILE);
			}
			// Clearing the book, text settings and page index keeps the next book from inheriting
			// them.
			currentBook = null;
			textSettings = null;
			pageIndex = -1;
		}
		else if (element.equals("book-collection-name")) {
			if (currentCollection == null)
				return;
			
			// footerLang here holds the lang attribute read when this name element started.
			String lang = (PathUtils.isNotEmpty(footerLang)) ? footerLang : LocaleMap.DEFAULT_LANG;
			currentCollection.getNames().put(lang, text);
		}
		else if (element.equals("book-collection-abbrev")) {
			if (currentCollection == null)
				return;
			
			String lang = (PathUtils.isNotEmpty(footerLang)) ? footerLang : LocaleMap.DEFAULT_LANG;
			currentCollection.getAbbreviations().put(lang, text);
		}
		else if (element.equals("canon-name")) {
			if (currentCollection != null)
			{
				CanonName name = new CanonName();
				name.setName(text);
				currentCollection.addCanonName(name);
			}
		}
		else if (element.equals("audio")) {
			// Only the chapter audio target is cleared; defaultAudio stays until the next audio
			// element starts.
			currentAudio = null;
		}
		
		else if (element.equals("audio-image-filename")) {
			if (currentBook != null)
				currentBook.setAudioImageFilename(text);
		}
		
		else if (element.equals("name")) {
			// currentElement() is the parent here, so a name directly under book is the book name
			// and one under additional-names is added to the list.
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setName(text);
			}
			else if (currentElement().equals("additional-names")) {
				currentBook.getAdditionalNames().add(text);
			}
		}
		else if (element.equals("abbrev")) {
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setAbbreviation(text);
			}
		}
		else if (element.equals("group")) {
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setGroup(text);
			}
		}
		else if (element.equals("sub-group")) {
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setSubGroup(text);
			}
		}
		else if (element.equals("source")) {
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setSource(text);
			}
		}
		else if (element.equals("footer")) {
			// footerLang is only null if no footer start was seen; a footer without lang sets it
			// to an empty string and still stores the text.
			if (footerLang != null) {
				// Adds the text after the last inline tag, then turns the two characters backslash
				// and n into a newline, so "a\nb" in the file gives two lines.
				textBuffer += text;
				// Fix any escaped newlines
				String footer = textBuffer.replace("\\n", "\n");
				if (currentBook != null)
					currentBook.getFooters().put(footerLang, footer);
				else if (currentCollection != null)
					currentCollection.getFooters().put(footerLang, footer);
			}
		}
		else if (element.equals("a")) {
			// The element text and the closing tag finish the HTML opened at the matching start
			// element.
			textBuffer += text + "</a>";
			flushText();
		}
		else if (element.equals("b")) {
			textBuffer += text + "</b>";
			flushText();
		}
		else if (element.equals("i")) {
			textBuffer += text + "</i>";
			flushText();
		}
		else if (element.equals("u")) {
			textBuffer += text + "</u>";
			flushText();
		}
		
		else if (element.equals("f") || element.equals("filename")) {
			// The parent decides the meaning: under book it is the book's text file, under audio
			// it is an audio file.
			if (currentElement().equals("book")) {
				if (currentBook != null)
					currentBook.setFilename(text);
			}
			else if (currentElement().equals("audio"))
			{
				// Make sure we have a default source
				if (PathUtils.isEmpty(audioSource)) {
					// An audio file without a src attribute uses the main source id.
					audioSource = collection.getConfig().getSources().getMainSourceId();
				}
				// If there is an audio element then we'll use this filename for that
				if (currentAudio != null) {
					// An audio ID adds a phrase and switches the book to one file per phrase
					AudioSettings audioChapter;
					// A file with an id becomes a new phrase and switches the book to
					// FILE_PER_PHRASE; without an id it sets the chapter's single audio.
					if (PathUtils.isNotEmpty(audioId)) {
						audioChapter = currentAudio.addPhrase();
						audioChapter.setId(audioId);
						if (currentBook != null) {
							if (currentBook.getStoryMode() != StoryMode.FILE_PER_PHRASE)
								currentBook.setStoryMode(StoryMode.FILE_PER_PHRASE);	
						}
					}
					else {
						audioChapter = currentAudio.getAudio(); 
					}
					// Length, volume and obf come from the attributes of this element's start,
					// with 0 and 100 when not numeric.
					audioChapter.setLength(audioLength);
					audioChapter.setVolume(audioVolume);
					audioChapter.setSourceId(audioSource);
					audioChapter.setFilename(text);
					if (PathUtils.isNotEmpty(audioObfuscation))
						audioChapter.addFile(audioObfuscation, true);
				}
				// Outside of a book the file goes to the default audio
				else if (defaultAudio != null) {
					// Library-wide audio records the file as plain and the obf value as a flagged
					// second file.
					defaultAudio.setSourceId(audioSource);
					defaultAudio.setLength(audioLength);
					defaultAudio.addFile(text, false);
					defaultAudio.addFile(audioObfuscation, true);
				}
			}
			// Reset after every f or filename so the next file without a src falls back to the
			// main source.
			audioSource = null;
		}
		
		else if (element.equals("tf") || element.equals("timing-filename")) {
			if (currentAudio != null) {
				currentAudio.setTimingFilename(text);
			}
		}
		
		else if (element.equals("background-filename")) {
			if (currentAudio != null)
			{
				// Uses the same attribute fields as f and filename, captured when
				// background-filename started.
				AudioSettings settings = currentAudio.getBackground();
				settings.setLength(audioLength);
				settings.setVolume(audioVolume);
				settings.setFilename(text);
				if (PathUtils.isNotEmpty(audioObfuscation))
					settings.addFile(audioObfuscation, true);
				if (PathUtils.isEmpty(audioSource)) {
					audioSource = collection.getConfig().getSources().getMainSourceId();
				}
				settings.setSourceId(audioSource);
			}
		}
		
		else if (element.equals("contents-filename")) {
			collection.getContents().setFilename(text);
		}
		else if (element.equals("cover-filename")) {
			if (epubSettings != null)
				epubSettings.setCoverFilename(text);
		}
		else if (element.equals("image-filename")) {
			// The image goes to the page chosen by the last page element of the current book.
			currentBook.getPage(pageIndex).setImageFilename(text);
		}
		else if (element.equals("song-index-by-number-filename")) {
			if (currentBook != null) {
				currentBook.setSongIndexByNumberFilename(text);
			}
		}
		else if (element.equals("song-index-by-title-filename")) {
			if (currentBook != null) {
				currentBook.setSongIndexByTitleFilename(text);
			}
		}
		else if (element.equals("layout")) {
			// Remove current layout
			layoutSettings = null;
		}
  }

  @Override
  protected void handleStartElement(String element, Attributes attributes)
  {
  	super.handleStartElement(element, attributes);
  	
		// The collection is created from the id attribute, and its text settings become the
		// default target for text-* elements.
		if (element.equals("books")) {
			String bookCollectionId = attributes.getValue("id");
			currentCollection = collection.createBookCollection(bookCollectionId);
			String lang = attributes.getValue("lang");
			if (PathUtils.isNotEmpty(lang))
				currentCollection.setLanguage(lang);
			textSettings = currentCollection.getTextSettings();
		}
		else if (element.equals("book")) {
			// Only a book with an id is created; type defaults to DEFAULT, bloom parses to false
			// when unreadable, and format "html" in any case gives HTML while any other value
			// gives SFM.
			String bookId = attributes.getValue("id");
			if (bookId != null) {
				currentBook = currentCollection.addBook(bookId);
				String type = attributes.getValue("type");
				if (type != null) {
					BookType bookType = BookType.fromName(type);
					currentBook.setType(bookType);
				}
				else {
					currentBook.setType(BookType.DEFAULT);
				}
				String isBloom = attributes.getValue("bloom");
				if (isBloom != null) {
					currentBook.setBloom(PathUtils.parseBoolean(isBloom, false));
				}
				String group = attributes.getValue("group");
				if (group != null)
					currentBook.setGroup(group);
				String subGroup = attributes.getValue("subgroup");
				if (subGroup != null)
					currentBook.setSubGroup(subGroup);
				String format = attributes.getValue("format");
				if (format != null) {
					BookFormat bookFormat = format.equalsIgnoreCase("html") ? BookFormat.HTML : BookFormat.SFM;
					currentBook.setFormat(bookFormat);
				}
			}
		}
		else if (element.equals("book-collection-name") || element.equals("book-collection-abbrev")) {
			// Remembers the language for the name or abbreviation text stored when the element
			// ends.
			footerLang = attributes.getValue("lang");
		}
		
		else if (element.equals("styles-info")) {
			// Text settings go to the current book, else the current collection; with neither, the
			// previous target is kept.
			if (currentBook != null) {
				textSettings = currentBook.getTextSettings();
			}
			else if (currentCollection != null) {
				textSettings = currentCollection.getTextSettings();
			}
		}
		
		else if (element.equals("text-direction")) {
			// Each of these text elements only applies a non-empty value attribute, and marks the
			// settings as not user-defined.
			if (textSettings != null) {
				String name = attributes.getValue("value");
				if (PathUtils.isNotEmpty(name)) {
					textSettings.setTextDirection(TextDirection.parse(name));
					textSettings.setUserDefined(false);
					directionSet = true;
				}
			}
		}
		else if (element.equals("text-font")) {
			if (textSettings != null) {
				String name = attributes.getValue("family");
				if (PathUtils.isNotEmpty(name)) {
					textSettings.setFontFamily(name);
					textSettings.setUserDefined(false);
				}
			}
		}
		else if (element.equals("text-size")) {
			if (textSettings != null) {
				String textSize = attributes.getValue("value");
				if (PathUtils.isNotEmpty(textSize)) {
					textSettings.setFontSize(PathUtils.toInt(textSize));
					textSettings.setUserDefined(false);
				}
			}
		}
		else if (element.equals("numeral-system")) {
			if (textSettings != null) {
				String systemName = attributes.getValue("value");
				if (PathUtils.isNotEmpty(systemName)) {
					textSettings.setNumeralSystem(NumeralSystem.fromName(systemName));
					textSettings.setUserDefined(false);
				}
			}
		}
		else if (element.equals("language-code")) {
			if (textSettings != null) {
				String lang = attributes.getValue("value");
				if (PathUtils.isNotEmpty(lang)) {
					textSettings.setLanguageCode(lang);
					textSettings.setUserDefined(false);
				}
			}
		}
		else if (element.equals("keyboard-id")) {
			if (textSettings != null) {
				String keyboardId = attributes.getValue("value");
				if (PathUtils.isNotEmpty(keyboardId)) {
					textSettings.setKeyboardId(keyboardId);
					textSettings.setUserDefined(false);
				}
			}
		}

		else if (element.equals("audio")) {
			// Both audio targets are cleared first so a new audio element never writes into the
			// previous one.
			currentAudio = null;
			defaultAudio = null;
			if (currentBook != null) {
				// Without a chapter attribute the audio goes to the book's last page seen; -1 means
				// no chapter audio.
				int pageNum = pageIndex;
				String numStr = attributes.getValue("chapter");
				if (numStr != null)
					pageNum = PathUtils.toInt(numStr);
				if (pageNum >= 0) {
					currentAudio = currentBook.getChapterAudio(pageNum);
					// hasChapterAudio is set for any chapter of 0 or more, even if getChapterAudio
					// returns null.
					hasChapterAudio = true;
				}
				if (currentAudio != null)
				{
					String playback = attributes.getValue("background");
					if (playback != null)
						currentAudio.setBackgroundMode(AudioBackground.fromName(playback));
				}
				if (currentAudio != null)
				{
					String durStr = attributes.getValue("duration");
					if (durStr != null)
					{
						currentAudio.setDuration(durStr);
					}
				}
			}
			else
				defaultAudio = collection.createAudio("");
		}
		
		else if (element.equals("audio-story-book")) {
			if (currentBook != null) {
				String playback = attributes.getValue("mode");
				if (playback != null) {
					currentBook.setStoryMode(StoryMode.fromName(playback));
				}
			}
		}
		
		else if (element.equals("count")) {
			String chaptersStr = attributes.getValue("chapters");
			if (chaptersStr != null) {
				// A non-numeric value makes Integer.parseInt throw NumberFormatException. Both the
				// chapter and the intro counts are passed to updateChapterCount.
				int chapters = Integer.parseInt(chaptersStr);
				currentBook.setChapterCount(chapters);
				currentCollection.updateChapterCount(chapters);
			}
			String introsStr = attributes.getValue("intro");
			if (introsStr != null) {
				int intros = Integer.parseInt(introsStr);
				currentBook.setIntroCount(intros);
				currentCollection.updateChapterCount(intros);
			}
		}
		else if (element.equals("chapter-numbers")) {
			String numbers = attributes.getValue("value");
			if (PathUtils.isNotEmpty(numbers))
				currentBook.setChapterNumbers(numbers);
		}
		else if (element.equals("audio-chapters")) {
			String chapters = attributes.getValue("value");
			if (chapters != null)
				currentBook.setAudioChapters(chapters);
		}
		
		else if (element.equals("epub")) {
			EpubSettings settings;
			// The epub target is the current book, else the current collection; with neither, the
			// element is ignored and the previous target is kept.
			if (currentBook != null) {
				settings = currentBook.getEpubSettings();
			}
			else if (currentCollection != null) {
				settings = currentCollection.getEpubSettings();							
			}
			else
				return;
			epubSettings = settings;
		}

		else if (element.equals("feature")) {
			String name = attributes.getValue("name");
			String value = attributes.getValue("value");
			if ((name != null) && (value != null)) {
				// "main" writes to the library configuration, with input-buttons stored
				// separately. Other scopes try bc, epub and layout, then fall back to the book, so
				// "bc" with no collection writes to the current book, and with no book the feature
				// is dropped.
				String scope = getFeatureType();
				if (scope.equals("main")) {
					if (name.equals("input-buttons"))
						collection.getConfig().setInputButtons(value);
					else
						collection.getConfig().setFeature(name, value);
				}
				else {
					SettingsMap settings;
					if (scope.equals("bc") && (currentCollection != null))
						settings = currentCollection.getFeatures();
					else if (scope.equals("epub"))
						settings = collection.getConfig().getEpubFeatures();
					else if (scope.equals("layout") && (layoutSettings != null))
						settings = layoutSettings.getFeatures();
					else if (currentBook != null)
						settings = currentBook.getFeatures();
					else
						return;
					settings.put(name, value);
				}
			}
		}
		
		else if (element.equals("file")) {
			// A file entry needs a non-empty name and a current book; obf and index are set only
			// when not empty.
			String name = attributes.getValue("name");
			if (PathUtils.isNotEmpty(name) && currentBook != null) {
				FileEntry file = currentBook.getFiles().addFile(name);
				String obfuscation = attributes.getValue("obf");
				if (PathUtils.isNotEmpty(obfuscation))
					file.setObfuscation(obfuscation);
				String index = attributes.getValue("index");
				if (PathUtils.isNotEmpty(index))
					file.setIndex(index);
			}
		}
	
		else if (element.equals("f") || element.equals("filename") || element.equals("background-filename")) {
			// len defaults to 0 and volume to 100 when missing or not numeric; src, id and obf
			// keep null when absent.
			audioSource = attributes.getValue("src");
			audioId = attributes.getValue("id");
			String audioLenStr = attributes.getValue("len");
			if (PathUtils.isNumeric(audioLenStr))
				audioLength = PathUtils.toInt(audioLenStr);
			else
				audioLength = 0;
			// Pick up volume information when present
			String volumeStr = attributes.getValue("volume");
			audioVolume = (PathUtils.isNumeric(volumeStr)) ? PathUtils.toInt(volumeStr) : 100;
			audioObfuscation = attributes.getValue("obf");
		}
		
		else if (element.equals("footer")) {
			// A footer without lang uses an empty language key, and the buffer starts empty so
			// earlier footer text is not carried over.
			footerLang = attributes.getValue("lang");
			if (footerLang == null)
				footerLang = "";
			textBuffer = "";
		}
		
		else if (element.equals("a")) {
			String anchor = attributes.getValue("href");
			// Each inline start adds the base prefix and the opening HTML tag; the matching end
			// adds the text and closing tag.
			textBuffer = textBuffer + getTextPrefix() + "<a href=\"" + anchor + "\">";
		}
		else if (element.equals("b")) {
			textBuffer = textBuffer + getTextPrefix() + "<b>";
		}
		else if (element.equals("i")) {
			textBuffer = textBuffer + getTextPrefix() + "<i>";
		}
		else if (element.equals("u")) {
			textBuffer = textBuffer + getTextPrefix() + "<u>";
		}
		
		else if (element.equals("marker")) {
			// Character markers get CHARACTER_STYLING and INLINE, paragraph markers get PARAGRAPH;
			// any other type keeps the flags createMarker gave it.
			String name = attributes.getValue("name");
			String typeVal = attributes.getValue("type");
			if ( (name != null) && (typeVal != null) ) {
				StyleType type = StyleType.parse(typeVal);
				Marker marker = collection.getConfig().getMarkers().createMarker(name, type);
				switch (type) {
					case CHARACTER_STYLE:
						marker.setFlags(EnumSet.of(MarkerFlag.CHARACTER_STYLING, MarkerFlag.INLINE));
						break;
					case PARAGRAPH_STYLE:
						marker.setFlags(EnumSet.of(MarkerFlag.PARAGRAPH));
						break;
				}
			}
		}

		else if (element.equals("layouts")) {
			String defaultVal = attributes.getValue("default");
			if (defaultVal != null) {
				collection.getConfig().getLayouts().setDefaultMode(LayoutMode.fromName(defaultVal));
			}
		}
		
		else if (element.equals("layout")) {
			// An unknown mode may make getLayout return null, which leaves layoutSettings null so
			// features fall through to other scopes.
			String name = attributes.getValue("mode");
			if (name != null) {
				layoutSettings = collection.getConfig().getLayouts().getLayout(LayoutMode.fromName(name));
				if (layoutSettings != null) {
					String enabledVal = attributes.getValue("enabled");
					if (enabledVal != null)
						layoutSettings.setEnabled(Boolean.parseBoolean(enabledVal));
				}
			}
		}

		else if (element.equals("layout-collection")) {
			// An id reference is added only if that collection already exists; a name reference is
			// added at once and its id is filled in by endDocument.
			String idVal = attributes.getValue("id");
			String typeVal = attributes.getValue("type");
			if (idVal != null) {
				LayoutType type = typeVal != null ? LayoutType.fromName(typeVal) : LayoutType.MAIN; 
				if (collection.hasBookCollection(idVal)) {
					layoutSettings.getCollections().add(type, idVal);
				}
			}
			else {
				String refName = attributes.getValue("name");
				if (refName != null) {
					LayoutType type = typeVal != null ? LayoutType.fromName(typeVal) : LayoutType.MAIN; 
					CollectionLayout layoutCollection = layoutSettings.getCollections().add(type, refName);
					// Delay assigning the collection because layout is defined before collections
					collectionLayouts.add(layoutCollection);
				}
			}
		}
		
		else if (element.equals("image-motion")) {
			// Motion needs both start and end and goes to the page of the last page element.
			String start = attributes.getValue("start");
			String end = attributes.getValue("end");
			if ( (start != null) && (end != null) ) {
				ImageMotion motion = new ImageMotion(start, end);
				currentBook.getPage(pageIndex).setImageMotion(motion);
			}
		}
		
		else if (element.equals("page")) {
			// A non-numeric num keeps the previous page index and ignores char.
			String index = attributes.getValue("num");
			if (PathUtils.isNumeric(index)) {
				pageIndex = PathUtils.toInt(index);
				String character = attributes.getValue("char");
				if (PathUtils.isNotEmpty(character))
					currentBook.getPage(pageIndex).setCharacter(character);
			}
		}
		
		else if (element.equals("portions")) {
			String portions = attributes.getValue("value");
			if (PathUtils.isNotEmpty(portions))
				if (currentBook != null)
					currentBook.setPortions(portions);
		}
		
		else if (element.equals("verse-mapping")) {
			String source = attributes.getValue("from");
			String target = attributes.getValue("to");
			// Only support for books, not collections
			if ((currentBook != null) && PathUtils.isNotEmpty(source) && PathUtils.isNotEmpty(target))
				currentBook.getVerseMappings().add(source, target);
		}
		
		else if (element.equals("bookshelf")) {
			// The bookshelf id applies only inside a books element.
			if (currentCollection != null) {
				String idVal = attributes.getValue("id");
				if (idVal != null) {
					currentCollection.setBookshelf(idVal);
				}
			}
		}
  }

	/**
	 * Only the exact type "sync" maps to the library's sync changes; any other type, including
	 * empty, uses the base handler.
	 */
	@Override
	protected ChangeSet getChangeSet(String type)
	{
		// The sync type uses the sync change set of the library configuration
		if (PathUtils.isNotEmpty(type) && type.equals("sync"))
			return collection.getConfig().getSyncChanges();
		return super.getChangeSet(type);
	}

	@Override
	protected ColorPalette createColorPalette(String name)
	{
		// Only "main" and "books" palettes exist; any other name gives null.
		if (name.equals("main"))
			return collection.getConfig().getMainColors();
		else if (name.equals("books"))
			return collection.getConfig().getBooksColors();
		return null;
	}

	@Override
	protected ImageGroup getImageSet(String name)
	{
		// Inside a book, images go to the book's image set whatever the name.
		if (currentBook != null)
			return currentBook.getImageSet();
		return super.getImageSet(name);
	}

	@Override
	public void endDocument()
	{
		super.endDocument();
		// A single source of type NONE is removed only when no book audio was found; otherwise the
		// sources are kept.
		if (!hasChapterAudio) {
			ArrayList<FileSource> collectionSource = collection.getConfig().getSources();
			// Only remove if there is just one, of no kind, and there was no usage of /books/book/audio
			if (collectionSource.size() == 1) {
				FileSource oldSource = collectionSource.get(0);
				if (oldSource.getSourceType() == SourceType.NONE)
					collectionSource.clear();
			}
		}
		collection.finishLoading();
		// Update fonts only after we know if this is a legacy project (converted) or a new one.
		applyFontsToBooks();
		
		// Make sure the styles based on markers exist for references to them
		registerStyles();
		
		// Assign the collections that the layouts referenced by name
		if (!collectionLayouts.isEmpty()) {
			// Names are resolved only now because layouts can come before the collections they
			// name; a name with no matching collection stays without an id.
			for (CollectionLayout layoutCollection : collectionLayouts) {
				String collectionId = layoutCollection.getCollectionName();
				BookCollection bookCollection = collection.findBookCollection(collectionId);
				if (bookCollection != null)
					layoutCollection.setCollectionId(bookCollection.getId());
			}
		}
		
		// Move the loaded text settings to the global settings
		applyTextSettings();
	}

	@Override
	protected MetaSink getMetaSink()
	{
		// Metadata goes to the current book, else the current collection; outside both the sink is
		// null.
		MetaSink metaSet = null;
		if (currentBook != null)
			metaSet = currentBook.getMetaSet();
		else if (currentCollection != null)
			metaSet = currentCollection.getMetaSet();
		return metaSet;
	}

	/**
	 * Returns the Library given to attachCollection, or null before that call.
	 */
	public Library getLibrary()
	{
		return collection;
	}
}
