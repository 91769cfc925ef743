package app.builder.lib.common.config;

import app.builder.lib.common.config.model.Analytics;
import app.builder.lib.common.config.model.Appearance;
import app.builder.lib.common.config.model.BorderImages;
import app.builder.lib.common.config.model.ChangeSet;
import app.builder.lib.common.config.model.Expiry;
import app.builder.lib.common.config.model.FileSettings;
import app.builder.lib.common.config.model.FileSourceList;
import app.builder.lib.common.config.model.FirebaseConfig;
import app.builder.lib.common.config.model.ImageSets;
import app.builder.lib.common.config.model.Security;
import app.builder.lib.common.config.model.TranslationMappingSet;
import app.builder.lib.common.config.model.WebSettings;
import app.builder.lib.common.config.model.WritingSystemList;
import app.builder.lib.common.config.model.branch.BranchConfig;
import app.builder.lib.common.config.model.colors.ColorPalette;
import app.builder.lib.common.config.model.colors.ColorThemeList;
import app.builder.lib.common.config.model.keyboard.KeyboardList;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.reader.base.lib.config.model.SettingsMap;
import app.reader.base.lib.config.model.section.SectionList;
import app.reader.base.lib.scripture.data.marker.MarkerStore;
import appcore.lib.shared.core.scripture.config.LayoutConfig;

/**
 * The configuration that the app's definition sets: strings, languages, features, colours,
 * styles, security, trial, analytics, audio sources, markers and layouts.
 */
public class ConfigContext {
    private final TranslationMappingSet translationMappings = new TranslationMappingSet();
    private final WritingSystemList writingSystems = new WritingSystemList();
    private final SettingsMap features = new SettingsMap();
    private final SettingsMap globalFeatures = new SettingsMap();
    private final SettingsMap epubFeatures = new SettingsMap();
    private final ColorPalette mainStore = new ColorPalette();
    private final ColorPalette booksStore = new ColorPalette();
    private final ColorThemeList colorThemes = new ColorThemeList();
    private final StyleSet styles = new StyleSet();
    private final Security security = new Security();
    private final FirebaseConfig firebase = new FirebaseConfig();
    private final Expiry expiry = new Expiry();
    private final FileSettings message = new FileSettings();
    private final BranchConfig branch = new BranchConfig();
    private final Analytics analytics = new Analytics();
    private final Appearance appearance = new Appearance();
    private final BorderImages borderImages = new BorderImages();
    private final ImageSets imageSets = new ImageSets();
    private final WebSettings webSettings = new WebSettings();
    private final KeyboardList keyboards = new KeyboardList();
    private final FileSourceList sources = new FileSourceList();
    private final ChangeSet changeSets = new ChangeSet();
    private final ChangeSet syncSource = new ChangeSet();
    private final MarkerStore markers = new MarkerStore();
    private final SectionList sections = new SectionList();
    private final LayoutConfig layouts = new LayoutConfig();
    private String appType;
    private String colorScheme;
    private String inputButtons;

    public String getAppType() {
        return appType;
    }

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

    public void setFeature(String name, String value) {
        features.put(name, value);
    }

    public void enableFeature(String name) {
        setFeature(name, "true");
    }

    /** Whether a feature is set, whatever its value. */
    public boolean hasFeature(String name) {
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

    /** The main colour palette, the same as getMainStore(). */
    public ColorPalette getColorPalette() {
        return mainStore;
    }

    public ColorPalette getMainStore() {
        return mainStore;
    }

    public ColorPalette getBooksStore() {
        return booksStore;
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
        Style style = styles.findStyle(styleName);
        return style != null ? style.getProperty(property) : null;
    }

    public Security getSecurity() {
        return security;
    }

    public FirebaseConfig getFirebase() {
        return firebase;
    }

    public Expiry getExpiry() {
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
        return sources;
    }

    public FileSourceList getSources() {
        return sources;
    }

    public ChangeSet getChangeSets() {
        return changeSets;
    }

    public ChangeSet getSyncSource() {
        return syncSource;
    }

    public MarkerStore getMarkers() {
        return markers;
    }

    public SectionList getSections() {
        return sections;
    }

    public LayoutConfig getLayouts() {
        return layouts;
    }
}
