/*
 * The Android application, whose onCreate builds the shared objects in a fixed order: preferences,
 * the loaded app context and its model, the config's locale and security id, the connectivity
 * probe URL, the settings, the settings store, one form field per user detail, the field manager,
 * services, the analytics tracker, and the user and data stores. The getters return null until
 * onCreate has run. It also records whether an activity is resumed, pausing and resuming the
 * analytics session to match, and keeps a set of download URLs, a feature-enabled flag and one
 * pending request code.
 */
package app.sdk.core.android.common;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import java.util.HashSet;
import java.util.Set;

import app.base.SettingsStore;
import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.android.common.AppServices;
import app.builder.lib.android.common.AuthProvider;
import app.builder.lib.common.config.model.ProviderList;
import app.builder.lib.shared.common.config.AppSettings;
import app.core.AppState;
import app.core.Prefs;
import app.builder.lib.common.config.users.UserDetail;
import app.fields.FieldManager;
import app.fields.FormFieldManager;
import core.model.fields.FieldItem;
import app.lib.AppContext;
import app.lib.session.SessionManager;
import app.ui.DataStore;
import app.ui.UserService;
import app.ui.util.ConnectionChecker;
import org.renvaren.app.android.common.components.ContentWebView;

/**
 * The application: at start it loads the app's definition and sets up what the screens share,
 * the preferences, settings, analytics tracker, sign-in and user services, and the messages.
 */
public abstract class App extends Application {
    private final Set<String> downloads = new HashSet<String>();
    private AppContext appContext;
    private SharedPreferences preferences;
    private SettingsStore settingsStore;
    private SettingsController settingsController;
    private FieldManager fieldManager;
    private AnalyticsTracker analytics;
    private UserService userService;
    private DataStore dataStore;
    private AppServices services;
    /**
     * -1 means no pending request; hasPendingRequest treats any value of 0 or more as pending, so
     * a request code of 0 counts as pending.
     */
    private int pendingRequestCode = -1;
    private boolean activityResumed;
    private boolean featureEnabled;

    /** Reads the app's definition. */
    protected abstract AppContext loadAppContext();

    /** The tracker for an analytics provider of the definition, or null for a type it lacks. */
    public abstract AnalyticsTracker createAnalytics(AppSettings appSettings);

    public abstract AuthProvider createAuthProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Prefs prefs = new Prefs(preferences);
        appContext = loadAppContext();
        // The model is built from the config that loadAppContext returns, so loading must come
        // first; services later reads this model through getModel.
        appContext.setModel(new AppState(appContext.getConfig(), prefs));
        appContext.getConfig().setLocaleSettings(prefs);
        appContext.getConfig().getSecurity().setId(getPackageName());
        ConnectionChecker.setProbeUrl(appContext.getConfig().getFeatures().getString("internet-check-url"));
        settingsController = new SettingsController(appContext, prefs);
        settingsController.buildSettings();
        settingsController.loadSettings();
        settingsController.applySettings();
        settingsStore = new SettingsStore(this, preferences);
        // One empty form field is added for each user detail key, and the FormFieldManager is
        // created after these are in the config.
        for (UserDetail detail : appContext.getConfig().getSecurity().getUserDetails()) {
            appContext.getConfig().getFields().add(new FieldItem(detail.getKey(), ""));
        }
        fieldManager = new FormFieldManager(this, appContext);
        services = new AppServices(appContext.getModel());
        ProviderList providers = appContext.getConfig().getAnalytics().getProviders();
        // Only the first provider gets a tracker; with no provider, or when createAnalytics
        // returns null, analytics stays null, and every later use checks for that.
        if (!providers.isEmpty()) {
            analytics = createAnalytics(providers.get(0));
            if (analytics != null) {
                analytics.initialise(providers.get(0));
            }
        }
        // Both of these need settingsStore, which is set above; moving them before it would pass
        // null.
        userService = new UserService(createAuthProvider(), settingsStore, preferences);
        dataStore = new DataStore(preferences, settingsStore);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    public SettingsController getSettingsController() {
        return settingsController;
    }

    public FieldManager getFieldManager() {
        return fieldManager;
    }

    /** The tracker of the definition's analytics provider; null without one. */
    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public UserService getUserService() {
        return userService;
    }

    public SessionManager getSession() {
        // Returns the same UserService object as getUserService, typed as a SessionManager.
        return userService;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public AppServices getServices() {
        return services;
    }

    /**
     * Returns a new ContentWebView on the given activity at each call; subclasses can override it
     * to build another view.
     */
    public ContentWebView createContentWebView(AppContext appContext, FragmentActivity activity) {
        return new ContentWebView(activity);
    }

    /** Whether the reader has passed the app's access check and may use its features. */
    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    /**
     * Downloads are kept in a set, so adding a URL that is already there has no effect, and one
     * removeDownload clears it.
     */
    public void addDownload(String url) {
        downloads.add(url);
    }

    public boolean isDownloading(String url) {
        return downloads.contains(url);
    }

    public void removeDownload(String url) {
        downloads.remove(url);
    }

    public void clearDownloads() {
        downloads.clear();
    }

    /**
     * This method and onActivityPaused keep activityResumed and the analytics session in step;
     * when there is no tracker, only the flag changes.
     */
    public void onActivityResumed() {
        activityResumed = true;
        if (analytics != null) {
            analytics.resumeSession();
        }
    }

    public void onActivityPaused() {
        activityResumed = false;
        if (analytics != null) {
            analytics.pauseSession();
        }
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    /** A permission answer that came while no activity was resumed waits here for the next one. */
    public boolean hasPendingRequest() {
        return pendingRequestCode >= 0;
    }

    public int getPendingRequestCode() {
        return pendingRequestCode;
    }

    public void setPendingRequestCode(int requestCode) {
        pendingRequestCode = requestCode;
    }

    /**
     * Returns the code to -1, the value meaning no request is pending.
     */
    public void clearPendingRequest() {
        pendingRequestCode = -1;
    }
}
