/*
 * Holds one book's definition as a mutable record that the loader fills through setters, while the
 * book's chapters arrive separately through setChapters and stay null until then. Per-chapter
 * audio and per-page data sit in maps that getChapterAudio and getPage fill on first request, so
 * asking for an entry also creates it. getChapter and hasPreamble read the loaded chapter list,
 * and calculateChapterOffset works out the book's first page from its collection's running page
 * count. The constructor needs a non-null collection, since it reads that collection's text
 * settings at once.
 */
package lib.app.core.common.scripture.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appcore.lib.shared.core.scripture.model.Chapter;

import app.builder.lib.common.config.model.ImageGroup;
import app.builder.lib.common.config.model.MetaSink;
import app.reader.base.lib.config.model.FileList;
import app.reader.base.lib.config.model.LocaleMap;
import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.scripture.layout.TextSettings;
import app.reader.base.lib.scripture.model.BookAudio;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.BookFormat;
import app.reader.base.lib.scripture.model.BookPage;
import app.reader.base.lib.scripture.model.BookType;
import app.reader.base.lib.scripture.model.EpubSettings;
import app.reader.base.lib.scripture.model.StoryMode;
import app.reader.base.lib.scripture.model.VerseMappings;

/**
 * A book of a collection as the definition describes it: its names, file, chapters, audio and
 * text settings.
 */
public class Book {
    private final String bookCode;
    private final BookCollection collection;
    /**
     * Built in the constructor from the collection's settings, and the same object is returned by
     * every call to getTextSettings.
     */
    private final TextSettings textSettings;
    private final List<String> additionalNames = new ArrayList<String>();
    private final FileList files = new FileList();
    /**
     * Keyed by chapter number; only chapters given a source through setChapterSource have an
     * entry, and the rest read as null.
     */
    private final Map<Integer, String> chapterSources = new HashMap<Integer, String>();
    /**
     * Holds an entry only for chapters asked for through getChapterAudio, so hasAudio and
     * hasChapterAudio report what those calls have added.
     */
    private final Map<Integer, BookAudio> chapterAudio = new HashMap<Integer, BookAudio>();
    /**
     * Keyed by page index and filled only by getPage, which adds a blank BookPage the first time
     * an index is asked for.
     */
    private final Map<Integer, BookPage> pages = new HashMap<Integer, BookPage>();
    private final VerseMappings verseMappings = new VerseMappings();
    private final SettingsMap features = new SettingsMap();
    private final EpubSettings epubSettings = new EpubSettings();
    private final LocaleMap footers = new LocaleMap();
    private final ImageGroup imageSet = new ImageGroup();
    private final MetaSink metaSet = new MetaSink();
    private String name;
    private String abbreviation;
    private String group;
    private String subGroup;
    private BookType type = BookType.DEFAULT;
    private boolean bloom;
    private BookFormat format = BookFormat.SFM;
    private String source;
    private String filename;
    private String songIndexByNumberFilename;
    private String songIndexByTitleFilename;
    /**
     * Set from the definition; calculateChapterOffset subtracts it from the collection's page
     * count.
     */
    private int chapterCount;
    private int introCount;
    private String chapterNumbers;
    private String portions;
    private StoryMode storyMode = StoryMode.NONE;
    private String audioImageFilename;
    private String audioChapters;
    /**
     * Null until setChapters; element 0 is the introduction, so chapter n sits at index n.
     */
    private List<Chapter> chapters;
    private int preambleCount;
    /**
     * Stored as given by setChapterOffset; calculateChapterOffset does not write it.
     */
    private int chapterOffset;

    public Book(String bookCode, BookCollection collection) {
        this.bookCode = bookCode;
        this.collection = collection;
        // Reads the collection's settings here, so a null collection throws a
        // NullPointerException.
        this.textSettings = new TextSettings(collection.getTextSettings());
    }

    public String getBookCode() {
        return bookCode;
    }

    public BookCollection getCollection() {
        return collection;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public List<String> getAdditionalNames() {
        return additionalNames;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSubGroup(String subGroup) {
        this.subGroup = subGroup;
    }

    public BookType getType() {
        return type;
    }

    public void setType(BookType type) {
        this.type = type;
    }

    public void setBloom(boolean bloom) {
        this.bloom = bloom;
    }

    public BookFormat getFormat() {
        return format;
    }

    public void setFormat(BookFormat format) {
        this.format = format;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public FileList getFiles() {
        return files;
    }

    public void setSongIndexByNumberFilename(String songIndexByNumberFilename) {
        this.songIndexByNumberFilename = songIndexByNumberFilename;
    }

    public void setSongIndexByTitleFilename(String songIndexByTitleFilename) {
        this.songIndexByTitleFilename = songIndexByTitleFilename;
    }

    /** The audio source id of a chapter, or null when the chapter has none. */
    public String getChapterSource(int chapter) {
        return chapterSources.get(chapter);
    }

    public void setChapterSource(int chapter, String sourceId) {
        chapterSources.put(chapter, sourceId);
    }

    public int getChapterCount() {
        return chapterCount;
    }

    /** The book's chapters from its file, index 0 its introduction; null until it is loaded. */
    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public Chapter getChapter(int number) {
        // Gives null before the chapters are loaded and for any number at or past the list's size.
        // With an introduction and four chapters, the size is 5 and getChapter(5) is null. A
        // negative number still reaches List.get, which throws.
        return chapters != null && number < chapters.size() ? chapters.get(number) : null;
    }

    /** Whether the book has an introduction, shown on a page before its first chapter. */
    public boolean hasPreamble() {
        // Reads element 0, so a loaded but empty list throws rather than giving false.
        return chapters != null && !chapters.get(0).isEmpty();
    }

    public int getPreambleCount() {
        return preambleCount;
    }

    public void setPreambleCount(int preambleCount) {
        this.preambleCount = preambleCount;
    }

    /** The first page of the book in its collection, once the chapters before it are counted. */
    public int calculateChapterOffset() {
        // Assumes the collection has already counted this book's chapters. With 30 pages counted
        // and this book's 10 chapters last among them, the result is 20, the page where this book
        // starts.
        return collection.getCount() - chapterCount;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setIntroCount(int introCount) {
        this.introCount = introCount;
    }

    public void setChapterNumbers(String chapterNumbers) {
        this.chapterNumbers = chapterNumbers;
    }

    public void setPortions(String portions) {
        this.portions = portions;
    }

    public VerseMappings getVerseMappings() {
        return verseMappings;
    }

    public boolean hasAudio() {
        // This is true as soon as any chapter has an entry, even one made by getChapterAudio with
        // nothing set on it yet.
        return !chapterAudio.isEmpty();
    }

    public boolean hasChapterAudio(int chapter) {
        return chapterAudio.containsKey(chapter);
    }

    /** The audio of a chapter, added when there is none. */
    public BookAudio getChapterAudio(int chapter) {
        // Stores the new BookAudio so later calls return that same object; hasChapterAudio is true
        // for this chapter from then on.
        BookAudio audio = chapterAudio.get(chapter);
        if (audio == null) {
            audio = new BookAudio();
            chapterAudio.put(chapter, audio);
        }
        return audio;
    }

    public StoryMode getStoryMode() {
        return storyMode;
    }

    public void setStoryMode(StoryMode storyMode) {
        this.storyMode = storyMode;
    }

    public void setAudioImageFilename(String audioImageFilename) {
        this.audioImageFilename = audioImageFilename;
    }

    public void setAudioChapters(String audioChapters) {
        this.audioChapters = audioChapters;
    }

    /** A page of the book, added when there is none. */
    public BookPage getPage(int index) {
        // Like getChapterAudio, the first call for an index stores a new BookPage, and later calls
        // return that same instance.
        BookPage page = pages.get(index);
        if (page == null) {
            page = new BookPage();
            pages.put(index, page);
        }
        return page;
    }

    public TextSettings getTextSettings() {
        return textSettings;
    }

    public SettingsMap getFeatures() {
        return features;
    }

    public EpubSettings getEpubSettings() {
        return epubSettings;
    }

    public LocaleMap getFooters() {
        return footers;
    }

    public ImageGroup getImageSet() {
        return imageSet;
    }

    public MetaSink getMetaSet() {
        return metaSet;
    }
}
