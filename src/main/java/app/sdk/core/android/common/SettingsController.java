/*
 * Builds the reader's settings into the shared SettingList, restores them from Prefs and applies
 * the interface language to Localizer. The expected order is buildSettings to create each setting
 * with its default, then loadSettings to replace those defaults with stored values, then
 * applySettings. updateSetting later stores one changed setting and applies again. Checkbox
 * settings are stored as booleans and list settings as strings under the setting's key, and reads
 * and writes split on the type the same way. An optional Listener hears each apply.
 */
package app.sdk.core.android.common;

import app.builder.lib.common.config.model.WritingSystemList;
import app.builder.lib.common.config.model.colors.ColorThemeList;
import app.core.Prefs;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.Library;
import lib.app.core.common.scripture.model.Book;
import app.lib.AppContext;
import app.sdk.core.shared.common.model.settings.SettingList;
import core.model.settings.Setting;
import lib.app.core.common.base.util.Localizer;

/**
 * Keeps the reader's settings in the preferences and applies them: the interface language sets
 * the language the strings are shown in.
 */
public class SettingsController {
    /** Told when the settings have been applied, so a screen can show their effect. */
    public interface Listener {
        void onSettingsApplied();
    }

    /**
     * Stored values of the layout direction, in the same order as its three option names; the
     * first is the default when the features give none.
     */
    private static final String[] DIRECTIONS = { "from-interface-language", "left-to-right", "right-to-left" };
    private final AppContext appContext;
    private final Prefs prefs;
    private Listener listener;

    public SettingsController(AppContext appContext, Prefs prefs) {
        this.appContext = appContext;
        this.prefs = prefs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The settings the reader can change: the interface language and the colour theme when the
     * definition has several, the layout direction, the audio speed when a book has audio, and
     * keeping the screen on.
     */
    public void buildSettings() {
        // Settings are appended to the shared list and nothing is removed first, so the list keeps
        // whatever it already held.
        SettingList settings = appContext.getSettings();
        WritingSystemList languages = appContext.getConfig().getWritingSystems();
        // With a single writing system there is no language setting, and getInterfaceLanguage then
        // reads the preference or the first writing system.
        if (languages.size() > 1) {
            Setting language = new Setting("interface-language", Setting.Type.LIST, "Settings_Interface_Language");
            String[] names = new String[languages.size()];
            String[] codes = new String[languages.size()];
            for (int i = 0; i < names.length; i++) {
                codes[i] = languages.get(i).getCode();
                // Each language's name is its display name looked up by its own code.
                names[i] = languages.get(i).getDisplayNames().getText(codes[i]);
            }
            language.setOptions(names, codes);
            // The first writing system is the default until loadSettings finds a stored code; with
            // en and fr and nothing stored, the value stays "en".
            language.setValue(codes[0]);
            settings.add(language);
        }
        Setting direction = new Setting("app-layout-direction", Setting.Type.LIST, "Settings_Layout_Direction");
        direction.setOptions(new String[] { "Settings_Direction_Language", "Settings_Direction_LTR", "Settings_Direction_RTL" }, DIRECTIONS);
        String configured = appContext.getConfig().getFeatures().getString("app-layout-direction");
        direction.setValue(configured != null ? configured : DIRECTIONS[0]);
        settings.add(direction);
        ColorThemeList themes = appContext.getConfig().getColorThemes();
        if (themes.size() > 1) {
            Setting theme = new Setting("color-theme", Setting.Type.LIST, "Settings_Color_Theme");
            String[] names = new String[themes.size()];
            String[] codes = new String[themes.size()];
            for (int i = 0; i < names.length; i++) {
                codes[i] = themes.get(i).getCode();
                // Names are keys such as "Theme_dark" for a theme coded dark, which HtmlPage
                // passes through Localizer.
                names[i] = "Theme_" + codes[i];
            }
            theme.setOptions(names, codes);
            theme.setValue(themes.getDefaultTheme());
            settings.add(theme);
        }
        if (hasAudio()) {
            Setting speed = new Setting("audio-speed", Setting.Type.LIST, "Settings_Audio_Speed");
            // Values are numeric strings that SettingList.getFloat parses; "1" is paired with the
            // normal-speed name.
            speed.setOptions(new String[] { "0.75x", "Settings_Audio_Speed_Normal", "1.25x", "1.5x" }, new String[] { "0.75", "1", "1.25", "1.5" });
            speed.setValue("1");
            settings.add(speed);
        }
        // A checkbox has no options and starts unchecked; its summary is its title.
        settings.add(new Setting("keep-screen-on", Setting.Type.CHECKBOX, "Settings_Keep_Screen_On"));
    }

    private boolean hasAudio() {
        // The cast requires appContext to also be a Library, or it throws ClassCastException. The
        // search returns at the first book with audio, and no collections or books give false.
        for (BookCollection collection : ((Library) appContext).getBookCollections()) {
            for (Book book : collection.getBooks()) {
                if (book.hasAudio()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Stores a setting the reader changed, then applies the settings. */
    public void updateSetting(Setting setting) {
        // The type decides the preference kind, and loadSettings reads with the same split, so a
        // key must keep one type.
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
                // The current value is the default, so a setting that was never stored keeps the
                // value buildSettings gave it.
                setting.setChecked(prefs.getBoolean(setting.getKey(), setting.isChecked()));
            } else {
                setting.setValue(prefs.getString(setting.getKey(), setting.getValue()));
            }
        }
    }

    public void applySettings() {
        // The strings are set before the listener runs, so a screen redrawn in onSettingsApplied
        // shows the new language.
        Localizer.INSTANCE.setStrings(appContext.getConfig().getTranslationMappings(), getInterfaceLanguage());
        if (listener != null) {
            listener.onSettingsApplied();
        }
    }

    /** The chosen interface language, else the definition's first one, else its default language. */
    private String getInterfaceLanguage() {
        SettingList settings = appContext.getSettings();
        Setting setting = settings.findSetting("interface-language");
        // Without a language setting the stored preference is read directly; with one, its value
        // is used, and a null from either falls through to the next checks.
        String language = setting != null ? setting.getValue() : prefs.getString("interface-language", null);
        if (language == null && !appContext.getConfig().getWritingSystems().isEmpty()) {
            language = appContext.getConfig().getWritingSystems().get(0).getCode();
        }
        return language != null ? language : appContext.getConfig().getTranslationMappings().getDefaultLanguage();
    }
}
