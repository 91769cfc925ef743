package app.sdk.core.android.common;

import app.core.Prefs;
import app.lib.AppContext;
import app.sdk.core.shared.common.model.settings.SettingList;
import core.model.settings.Setting;
import lib.app.core.common.base.util.Localizer;

/**
 * Keeps the reader's settings in the preferences and applies them: the interface language sets
 * the language the strings are shown in.
 */
public class SettingsController {
    private final AppContext appContext;
    private final Prefs prefs;

    public SettingsController(AppContext appContext, Prefs prefs) {
        this.appContext = appContext;
        this.prefs = prefs;
    }

    /** Stores a setting the reader changed, then applies the settings. */
    public void updateSetting(Setting setting) {
        if (setting.getType() == Setting.Type.CHECKBOX) {
            prefs.putBoolean(setting.getKey(), setting.isChecked());
        } else {
            prefs.putString(setting.getKey(), setting.getValue());
        }
        applySettings();
    }

    /** Reads the stored value of each setting. */
    public void loadSettings() {
        for (Setting setting : appContext.getSettings()) {
            if (setting.getType() == Setting.Type.CHECKBOX) {
                setting.setChecked(prefs.getBoolean(setting.getKey(), setting.isChecked()));
            } else {
                setting.setValue(prefs.getString(setting.getKey(), setting.getValue()));
            }
        }
    }

    public void applySettings() {
        Localizer.INSTANCE.setStrings(appContext.getConfig().getTranslationMappings(), getInterfaceLanguage());
    }

    /** The chosen interface language, else the definition's first one, else its default language. */
    private String getInterfaceLanguage() {
        SettingList settings = appContext.getSettings();
        Setting setting = settings.findSetting("interface-language");
        String language = setting != null ? setting.getValue() : prefs.getString("interface-language", null);
        if (language == null && !appContext.getConfig().getWritingSystems().isEmpty()) {
            language = appContext.getConfig().getWritingSystems().get(0).getCode();
        }
        return language != null ? language : appContext.getConfig().getTranslationMappings().getDefaultLanguage();
    }
}
