/*
 * Builds the HTML for the settings screen and for one list setting's choices, wrapping each body
 * with page, which MessagePage also uses. Links are numbered by position: "app:I-n" is the nth
 * entry of the SettingList and "app:L-n" the nth name of the setting, so the handler must read
 * them against the same list and arrays. Titles and names go through Localizer and then escape.
 */
package core.html;

import app.builder.lib.common.config.model.styles.StyleSet;
import app.lib.AppContext;
import app.sdk.core.shared.common.model.settings.SettingList;
import core.model.settings.Setting;
import lib.app.core.common.base.util.Localizer;

/**
 * The app's own pages: the settings list and the values of one setting, styled by the
 * definition. Their links use the "app:" scheme.
 */
public class HtmlPage {
    private final AppContext appContext;

    public HtmlPage(AppContext appContext) {
        this.appContext = appContext;
    }

    /** A whole page: the body style's colours and size, the script, then the body. */
    public static String page(AppContext appContext, String styleKey, String body, String script) {
        StyleSet styles = appContext.getStyles();
        StringBuilder css = new StringBuilder();
        for (String property : new String[] { "color", "background-color", "font-size", "font-family", "direction" }) {
            // A property missing from the page's style falls back to the body style and is left
            // out when neither has it; no color in body.settings but color:#333 in body gives
            // "color:#333;".
            String value = styles.getPropertyValue(styleKey, property);
            if (value == null) {
                value = styles.getPropertyValue("body", property);
            }
            if (value != null) {
                css.append(property).append(':').append(value).append(';');
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{" + css + "} a{display:block;padding:8px 0;color:inherit;text-decoration:none}</style>"
                + "<script>" + script + "</script></head><body>" + body + "</body></html>";
    }

    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first so the entities made by the later replacements are not escaped
        // again; null becomes empty.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The settings, each a link "app:I-n" with its title and summary. */
    public String getHtml() {
        SettingList settings = appContext.getSettings();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < settings.size(); i++) {
            Setting setting = settings.get(i);
            body.append("<a href=\"app:I-").append(i).append("\"><b>").append(escape(localize(setting.getTitle()))).append("</b><br>");
            if (setting.getType() == Setting.Type.CHECKBOX) {
                // The checkbox is disabled so a tap goes to the surrounding link; its id check-n
                // lets changeCheckbox update it in place.
                body.append("<input type=\"checkbox\" id=\"check-").append(i).append("\"")
                        .append(setting.isChecked() ? " checked" : "").append(" disabled>");
            } else {
                // The summary is the chosen option's name, or the title when nothing matches;
                // changeSummary replaces it by its id summary-n without a reload.
                body.append("<span id=\"summary-").append(i).append("\">").append(escape(localize(setting.getSummary()))).append("</span>");
            }
            body.append("</a>");
        }
        String script = "function changeSummary(i,text){document.getElementById('summary-'+i).textContent=text;}"
                + "function changeCheckbox(i,checked){document.getElementById('check-'+i).checked=checked;}";
        return page(appContext, "body.settings", body.toString(), script);
    }

    /** The values of a list setting, each a link "app:L-n"; the chosen one is marked. */
    public String render(Setting setting) {
        StringBuilder body = new StringBuilder("<h3>" + escape(localize(setting.getTitle())) + "</h3>");
        String[] names = setting.getNames();
        for (int i = 0; i < names.length; i++) {
            // getValues must have at least as many entries as getNames; a null value marks no
            // option.
            boolean chosen = setting.getValues()[i].equals(setting.getValue());
            body.append("<a href=\"app:L-").append(i).append("\">").append(chosen ? "&#9679; " : "&#9675; ")
                    .append(escape(localize(names[i]))).append("</a>");
        }
        return page(appContext, "body.settings-list", body.toString(), "");
    }

    private static String localize(String text) {
        return Localizer.INSTANCE.localize(text);
    }
}
