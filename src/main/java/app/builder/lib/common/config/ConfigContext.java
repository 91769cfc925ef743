/*
 * Holds the whole definition configuration in one object. Every part object is created with the
 * context and never replaced, so its getter never returns null and callers fill it in place. Only
 * localeSettings and the plain strings start as null. Several getters are aliases that return the
 * same object, so a change made through one is seen through the other.
 */
package app.builder.lib.common.config;

import app.builder.lib.common.config.model.Analytics;
import app.builder.lib.common.config.model.Appearance;
import app.builder.lib.common.config.model.BorderImages;
import app.builder.lib.common.config.model.ChangeSet;
import app.builder.lib.common.config.model.FileSettings;
import app.builder.lib.common.config.model.FileSourceList;
import app.builder.lib.common.config.model.FirebaseConfig;
import app.builder.lib.common.config.model.ImageSets;
import app.builder.lib.common.config.model.TranslationMappingSet;
import app.builder.lib.common.config.model.WebSettings;
import app.builder.lib.common.config.model.WritingSystemList;
import app.core.model.TrialPeriod;
import app.lib.model.Project;
import app.builder.lib.common.config.model.branch.BranchConfig;
import app.builder.lib.common.config.model.colors.ColorPalette;
import app.builder.lib.common.config.model.colors.ColorThemeList;
import app.builder.lib.common.config.model.keyboard.KeyboardList;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.config.model.section.SectionList;
import app.reader.base.lib.scripture.data.marker.MarkerStore;
import app.core.Prefs;
import app.lib.util.PathUtils;
import app.reader.base.lib.scripture.layout.LayoutList;
import core.model.fields.FieldList;

/**
 * The configuration that the app's definition sets: strings, languages, features, colours,
 * styles, security, trial, analytics, audio sources, markers and layouts.
 */
public class ConfigContext {
    /**
     * Created once and only ever filled in place, like every final part below.
     */
    private final TranslationMappingSet translationMappings = new TranslationMappingSet();
    private final WritingSystemList writingSystems = new WritingSystemList();
    private final SettingsMap features = new SettingsMap();
    private final SettingsMap globalFeatures = new SettingsMap();
    private final SettingsMap epubFeatures = new SettingsMap();
    private final ColorPalette mainColors = new ColorPalette();
    private final ColorPalette booksColors = new ColorPalette();
    private final ColorThemeList colorThemes = new ColorThemeList();
    private final StyleSet styles = new StyleSet();
    private final Project security = new Project();
    private final FirebaseConfig firebase = new FirebaseConfig();
    private final TrialPeriod expiry = new TrialPeriod();
    private final FileSettings message = new FileSettings();
    private final BranchConfig branch = new BranchConfig();
    private final Analytics analytics = new Analytics();
    private final Appearance appearance = new Appearance();
    private final BorderImages borderImages = new BorderImages();
    private final ImageSets imageSets = new ImageSets();
    private final WebSettings webSettings = new WebSettings();
    private final KeyboardList keyboards = new KeyboardList();
    private final FileSourceList sources = new FileSourceList();
    private final ChangeSet changes = new ChangeSet();
    /**
     * A ChangeSet of its own, kept apart from changes.
     */
    private final ChangeSet syncChanges = new ChangeSet();
    private final MarkerStore markers = new MarkerStore();
    private final SectionList sections = new SectionList();
    private final LayoutList layouts = new LayoutList();
    private final FieldList fields = new FieldList();
    /**
     * Null until setLocaleSettings is called. getColorTheme handles that case, but setColorTheme
     * does not.
     */
    private Prefs localeSettings;
    private String appType;
    private String colorScheme;
    private String inputButtons;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public TranslationMappingSet getTranslationMappings() {
        return translationMappings;
    }

    public WritingSystemList getWritingSystems() {
        return writingSystems;
    }

    public SettingsMap getFeatures() {
        return features;
    }

    /**
     * Stores the value as a string. A name that is already set takes the new value.
     */
    public void setFeature(String name, String value) {
        features.put(name, value);
    }

    /**
     * Marks a feature on by storing the text "true".
     */
    public void enableFeature(String name) {
        setFeature(name, "true");
    }

    /** Whether a feature is set, whatever its value. */
    public boolean hasFeature(String name) {
        // A feature stored as "false" still counts as set, so callers that need its value must
        // read the value itself.
        return features.getEntry(name) != null;
    }

    public SettingsMap getGlobalFeatures() {
        return globalFeatures;
    }

    public SettingsMap getEpubFeatures() {
        return epubFeatures;
    }

    public void setInputButtons(String inputButtons) {
        this.inputButtons = inputButtons;
    }

    /** The main colour palette, the same as getMainColors(). */
    public ColorPalette getColorPalette() {
        // Returns the same palette object as getMainColors and getThemeColors.
        return mainColors;
    }

    public ColorPalette getMainColors() {
        return mainColors;
    }

    public ColorPalette getBooksColors() {
        return booksColors;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public ColorThemeList getColorThemes() {
        return colorThemes;
    }

    /** The main style sheet, the same as getStyles(). */
    public StyleSet getStyleSets() {
        return styles;
    }

    public StyleSet getStyles() {
        return styles;
    }

    /** The value of a property of a main style, or null when either is missing. */
    public String getStyleProperty(String styleName, String property) {
        // Looks the style up in the main style sheet, which is the same set that getStyles
        // returns.
        return styles.getPropertyValue(styleName, property);
    }

    /** A style property in a colour theme: a colour name of the palette gives its value there. */
    public String getStyleValue(String styleName, String property, String theme) {
        // For example, a property whose value is a palette colour name resolves to that colour in
        // the given theme. A literal value the palette does not know comes back as the raw value,
        // and a missing property comes back as null.
        String value = getStyleProperty(styleName, property);
        String color = value != null ? mainColors.getColor(value, theme) : null;
        return color != null ? color : value;
    }

    /** The main palette, whose colours the themes give values to. */
    public ColorPalette getThemeColors() {
        return mainColors;
    }

    /** The colour theme the reader chose, else the definition's default theme. */
    public String getColorTheme() {
        // A saved choice always wins. Without preferences, or without a saved choice, the colour
        // theme list supplies its default.
        String theme = localeSettings != null ? localeSettings.getString("color-theme", null) : null;
        return theme != null ? theme : colorThemes.getDefaultTheme();
    }

    public void setColorTheme(String theme) {
        // Needs setLocaleSettings to have been called first; otherwise this throws a
        // NullPointerException.
        localeSettings.putString("color-theme", theme);
    }

    /** The preferences that hold the reader's choices, such as the theme and layout direction. */
    public Prefs getLocaleSettings() {
        return localeSettings;
    }

    public void setLocaleSettings(Prefs localeSettings) {
        this.localeSettings = localeSettings;
    }

    /** The smallest text size: the text-size-min feature, 12 without it. */
    public int getMinValue() {
        return featureInt("text-size-min", 12);
    }

    /** The largest text size: the text-size-max feature, 40 without it. */
    public int getMaxValue() {
        return featureInt("text-size-max", 40);
    }

    /**
     * Reads the feature as text. A value that PathUtils.isNumeric accepts is converted with
     * PathUtils.toInt; anything else gives the default, including a missing feature. For example,
     * with no text-size-max set, getMaxValue returns 40.
     */
    private int featureInt(String name, int defaultValue) {
        String value = features.getString(name);
        return PathUtils.isNumeric(value) ? PathUtils.toInt(value) : defaultValue;
    }

    /** The fields whose text the reader edits: the user details of the definition. */
    public FieldList getFields() {
        return fields;
    }

    public Project getSecurity() {
        return security;
    }

    public FirebaseConfig getFirebase() {
        return firebase;
    }

    public TrialPeriod getExpiry() {
        return expiry;
    }

    public FileSettings getMessage() {
        return message;
    }

    public BranchConfig getBranch() {
        return branch;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public Appearance getAppearance() {
        return appearance;
    }

    public BorderImages getBorderImages() {
        return borderImages;
    }

    public ImageSets getImageSets() {
        return imageSets;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }

    public KeyboardList getKeyboards() {
        return keyboards;
    }

    /** The audio sources, the same as getSources(). */
    public FileSourceList getAudioSources() {
        // Returns the same list as getSources.
        return sources;
    }

    public FileSourceList getSources() {
        return sources;
    }

    public ChangeSet getChanges() {
        return changes;
    }

    public ChangeSet getSyncChanges() {
        return syncChanges;
    }

    public MarkerStore getMarkers() {
        return markers;
    }

    public SectionList getSections() {
        return sections;
    }

    public LayoutList getLayouts() {
        return layouts;
    }
}
