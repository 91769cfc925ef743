/*
 * Holds the loaded definition of the app in one place. The section objects (configuration,
 * translations, publishing, signing, resigning, about files, videos and reader settings) are
 * created empty with the context and never replaced, so loading fills them through their getters
 * and readers see the same instances. The scalar build settings arrive one at a time through
 * setters. The running state is attached later with setModel, and findStyle resolves a text style
 * by falling from a book to its collection to the main style sheet.
 */
package app.lib;

import app.builder.lib.common.config.ConfigContext;
import app.builder.lib.common.config.model.FileSettings;
import app.builder.lib.common.config.model.InstallLocation;
import app.builder.lib.common.config.model.PublishingSettings;
import app.builder.lib.common.config.model.ResigningSettings;
import app.builder.lib.common.config.model.SigningSettings;
import app.builder.lib.common.config.model.TranslationTable;
import app.builder.lib.common.config.model.styles.Style;
import app.builder.lib.common.config.model.styles.StyleSet;
import app.builder.lib.common.config.video.VideoList;
import app.core.AppState;
import app.reader.base.lib.scripture.model.BookCollection;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.BookSource;
import app.sdk.core.shared.common.model.settings.SettingList;

/**
 * The app's loaded definition: its identity, build settings and configuration.
 */
public class AppContext {
    /**
     * Final and built here, so getConfig, getStyles and getBoolean all work on this one instance
     * that loading fills in.
     */
    private final ConfigContext config = new ConfigContext();
    private final TranslationTable translations = new TranslationTable();
    private final PublishingSettings publishing = new PublishingSettings();
    private final SigningSettings signing = new SigningSettings();
    private final ResigningSettings resigning = new ResigningSettings();
    private final FileSettings about = new FileSettings();
    private final VideoList videos = new VideoList();
    private final SettingList settings = new SettingList();
    /**
     * Null until setModel runs, so getModel returns null before the app has started.
     */
    private AppState model;
    private String programVersion;
    private String packageName;
    private String projectName;
    private String projectDescription;
    private String projectGroup;
    private String apkFilename;
    private String ipaFilename;
    private String databaseFilename;
    private boolean apkAppendVersion;
    private boolean ipaAppendVersion;
    private InstallLocation installLocation;
    private boolean compression;
    private int versionCode;
    private String versionName;
    private int ipaBuild;
    private String ipaVersionName;
    private int minSdk;
    private boolean digestRequired;

    public ConfigContext getConfig() {
        return config;
    }

    /** The running state of the app, set when the app starts. */
    public AppState getModel() {
        return model;
    }

    public void setModel(AppState model) {
        this.model = model;
    }

    /**
     * A style for the text of a book: the book's own, else its collection's, else the main one;
     * null when none has it.
     */
    public Style findStyle(String styleKey, BookSource source, Book book) {
        // The book's own style sheet is searched first, so a style defined there hides any style
        // with the same key in the collection or the main sheet.
        Style style = book.getTextSettings().getStyles().findStyle(styleKey);
        // Only a missing style falls through; a found style is never overridden by the collection
        // or the main sheet.
        if (style == null) {
            // The source must be a BookCollection here, else this cast throws ClassCastException;
            // the line is only reached when the book itself has no such style.
            style = ((BookCollection) source).getTextSettings().getStyles().findStyle(styleKey);
        }
        // Example: a key defined only in the main sheet misses the book and the collection and
        // comes from getStyles(); a key defined nowhere makes this return null.
        return style != null ? style : getStyles().findStyle(styleKey);
    }

    /** Whether the definition's feature of that name is "true". */
    public boolean getBoolean(String feature) {
        // Reads the features of the shared config, so the answer matches what
        // getConfig().getFeatures() holds.
        return config.getFeatures().getBoolean(feature);
    }

    /** The app's name in the interface language. */
    public String getAppName() {
        return translations.getText();
    }

    public String getAppVersion() {
        return versionName;
    }

    /** The settings the reader can change, in the order the settings page lists them. */
    public SettingList getSettings() {
        // The same list object for the whole life of the context, so entries added during loading
        // are the ones the settings page later lists.
        return settings;
    }

    /** The main style sheet of the configuration. */
    public StyleSet getStyles() {
        // This is the last sheet that findStyle falls back to when neither the book nor its
        // collection has the style.
        return config.getStyles();
    }

    /** The app's name in each language; "default" holds the name given without a language. */
    public TranslationTable getTranslations() {
        // The table itself, not a copy, so names added through it are what getAppName reads from.
        return translations;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public void setProjectGroup(String projectGroup) {
        this.projectGroup = projectGroup;
    }

    public void setApkFilename(String apkFilename) {
        this.apkFilename = apkFilename;
    }

    public void setIpaFilename(String ipaFilename) {
        this.ipaFilename = ipaFilename;
    }

    public void setDatabaseFilename(String databaseFilename) {
        this.databaseFilename = databaseFilename;
    }

    public void setApkAppendVersion(boolean apkAppendVersion) {
        this.apkAppendVersion = apkAppendVersion;
    }

    public void setIpaAppendVersion(boolean ipaAppendVersion) {
        this.ipaAppendVersion = ipaAppendVersion;
    }

    public void setInstallLocation(InstallLocation installLocation) {
        this.installLocation = installLocation;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setIpaBuild(int ipaBuild) {
        this.ipaBuild = ipaBuild;
    }

    public void setIpaVersionName(String ipaVersionName) {
        this.ipaVersionName = ipaVersionName;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public PublishingSettings getPublishing() {
        return publishing;
    }

    public SigningSettings getSigning() {
        return signing;
    }

    public ResigningSettings getResigning() {
        return resigning;
    }

    public FileSettings getAbout() {
        return about;
    }

    public VideoList getVideos() {
        return videos;
    }

    public boolean isDigestRequired() {
        return digestRequired;
    }
}
