package app.core;

import app.builder.lib.common.config.ConfigContext;
import app.builder.lib.common.config.lang.WritingSystem;
import app.builder.lib.common.config.model.WebSettings;
import app.core.model.LayoutDirectionSource;
import app.core.model.TrialPeriod;
import app.lib.messages.MessageInfo;
import app.lib.model.Project;
import lib.app.core.common.base.util.Localizer;

/**
 * The running state of the app over its definition: the preferences, the trial, the access
 * project, the interface language and layout direction, and the message being shown.
 */
public class AppState {
    private final ConfigContext config;
    private final Prefs prefs;
    /**
     * Null until setCurrentMessage is called.
     */
    private MessageInfo currentMessage;

    public AppState(ConfigContext config, Prefs prefs) {
        this.config = config;
        this.prefs = prefs;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public TrialPeriod getTrialPeriod() {
        return config.getExpiry();
    }

    /** Whether the expired trial's message has been shown on an earlier start. */
    public boolean isTrialNotified() {
        // Reads false until setTrialNotified has stored a value under the same key.
        return prefs.getBoolean("trial-notified", false);
    }

    public void setTrialNotified(boolean notified) {
        prefs.putBoolean("trial-notified", notified);
    }

    public Project getProject() {
        return config.getSecurity();
    }

    /** The reader's app-layout-direction setting, else the definition's feature of that name. */
    public LayoutDirectionSource getLayoutDirectionSource() {
        // A stored reader setting wins over the definition's feature. When neither is set, parse
        // receives null and gives FROM_INTERFACE_LANGUAGE.
        String source = prefs.getString("app-layout-direction", config.getFeatures().getString("app-layout-direction"));
        return LayoutDirectionSource.parse(source);
    }

    /** The interface language that the strings are shown in. */
    public WritingSystem getInterfaceLanguage() {
        // Looked up by the Localizer's current language code, so it follows a change of that
        // language on the next call.
        return config.getWritingSystems().findWritingSystem(Localizer.INSTANCE.getLanguage());
    }

    public boolean isFieldsEnabled() {
        // True only when the definition lists at least one field.
        return !config.getFields().isEmpty();
    }

    /** The device's rendering settings, where Grandroid names the Android versions it needs. */
    public WebSettings getDevice() {
        return config.getWebSettings();
    }

    /** Whether the Grandroid font library must load before the text can be shown. */
    public boolean isAccessRequired() {
        return config.getWebSettings().getGrandroid().isEnabled();
    }

    public MessageInfo getCurrentMessage() {
        return currentMessage;
    }

    public void setCurrentMessage(MessageInfo currentMessage) {
        this.currentMessage = currentMessage;
    }
}
