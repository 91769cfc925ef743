/*
 * Settings page rendered as HTML in the content web view. reloadContent rebuilds the whole page. A
 * click on an item whose last path segment is "I-" plus an index opens a list chooser or toggles a
 * checkbox. onSettingChanged stores a changed setting and then either reloads the page or updates
 * that entry's summary through JavaScript. Item indexes are positions in the style sheet's setting
 * list.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.base.HostActivity;
import core.html.HtmlPage;
import core.model.settings.Setting;
import app.sdk.core.shared.common.model.settings.SettingList;
import app.lib.util.PathUtils;

public abstract class SettingsFragment extends BaseContentFragment {
    public void onSettingChanged(Setting setting) {
        getSettingsController().updateSetting(setting);
        String key = setting.getKey();
        // Language and layout direction affect the whole page, so it is rebuilt instead of
        // patched.
        if (key.equals("interface-language") || key.equals("app-layout-direction")) {
            reloadContent();
            return;
        }
        // Calls changeSummary with the setting's list index and its escaped, localized summary,
        // e.g. changeSummary(2, 'It\'s on').
        getContentView().runJavaScript("changeSummary(" + getSettingList().indexOf(setting) + ", '" + escapeForScript(localize(setting.getSummary())) + "')");
    }

    // Escapes text for use inside a single-quoted JavaScript string
    private static String escapeForScript(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b becomes a\'b.
        return text != null ? text.replace("\\", "\\\\").replace("'", "\\'") : null;
    }

    protected void onBeforeSettingsBuild() {
    }

    @Override
    protected void reloadContent() {
        // The hook runs first, before the settings load and the page is built.
        onBeforeSettingsBuild();
        HtmlPage content = new HtmlPage(getStyleSheet());
        getSettingsController().loadSettings();
        getContentView().clear();
        getContentView().loadHtml(content.getHtml());
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    @Override
    protected void onItemClicked(String path) {
        // An id such as "I-3" selects setting 3; other ids are ignored.
        String id = PathUtils.getLastSegment(path);
        if (id.startsWith("I-")) {
            int index = PathUtils.toInt(id.substring(2));
            Setting setting = getSettingList().get(index);
            switch (setting.getType()) {
                case LIST:
                    // The host activity shows the choices and also receives the result.
                    HostActivity host = (HostActivity) this.activity;
                    host.showSettingsList(setting, host);
                    return;
                case CHECKBOX:
                    setting.setChecked(!setting.isChecked());
                    // commit writes the preference synchronously, before the settings are applied.
                    SharedPreferences.Editor editor = getApp().getPreferences().edit();
                    editor.putBoolean(setting.getKey(), setting.isChecked());
                    editor.commit();
                    getSettingsController().applySettings();
                    // Updates just that checkbox in the page, e.g. changeCheckbox(3, true).
                    getContentView().runJavaScript("changeCheckbox(" + index + ", " + setting.isChecked() + ")");
                    return;
                default:
                    return;
            }
        }
    }

    protected SettingList getSettingList() {
        return getStyleSheet().getSettings();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The page background then comes from the settings body style instead of the about one.
     */
    protected String getBodyStyleKey() {
        return "body.settings";
    }
}
