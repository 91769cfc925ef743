/*
 * Builds the HTML body of a message dialog and wraps it with HtmlPage.page under the body.message
 * style. Title, message, extras and button labels are escaped, and the button labels are localized
 * from "Button_" plus the option name.
 */
package core.html;

import java.util.EnumSet;
import java.util.List;

import app.lib.AppContext;
import core.model.ProgressMode;
import core.model.ProgressOption;
import lib.app.core.common.base.util.Localizer;

/**
 * The page of a message dialog: title, message, a checkbox for each extra, a progress bar and the
 * buttons. Its links are "app:button-OPTION", "app:checkbox-n" (with "unchecked" when cleared)
 * and, once loaded, "app:measure-height-n" with its height in dp.
 */
public class MessagePage {
    private final AppContext appContext;

    public MessagePage(AppContext appContext) {
        this.appContext = appContext;
    }

    public String render(String title, String message, List<String> extras, EnumSet<ProgressOption> buttons, ProgressMode mode) {
        StringBuilder body = new StringBuilder();
        if (title != null && !title.isEmpty()) {
            body.append("<h3>").append(HtmlPage.escape(title)).append("</h3>");
        }
        body.append("<p>").append(HtmlPage.escape(message)).append("</p>");
        // extras must not be null. Each checkbox navigates on every click, so clearing the second
        // one gives "app:checkbox-1-unchecked".
        for (int i = 0; i < extras.size(); i++) {
            body.append("<label><input type=\"checkbox\" onclick=\"location.href='app:checkbox-").append(i)
                    .append("'+(this.checked?'':'-unchecked')\">").append(HtmlPage.escape(extras.get(i))).append("</label><br>");
        }
        if (mode == ProgressMode.DETERMINATE) {
            // Only the determinate mode has the progress element; updateProgress(40) sets its
            // width to 40%.
            body.append("<div style=\"border:1px solid;height:12px\"><div id=\"progress\" style=\"background:currentColor;height:12px;width:0\"></div></div>");
        }
        if (buttons != null) {
            // EnumSet iterates in declaration order, so buttons appear as OK, CANCEL, YES, NO
            // whatever order they were added in.
            for (ProgressOption button : buttons) {
                body.append("<a href=\"app:button-").append(button.name()).append("\">")
                        .append(HtmlPage.escape(Localizer.INSTANCE.localize("Button_" + button.name()))).append("</a>");
            }
        }
        String script = "function updateProgress(n){document.getElementById('progress').style.width=n+'%';}"
                + "window.onload=function(){location.href='app:measure-height-'+document.body.scrollHeight;};";
        return HtmlPage.page(appContext, "body.message", body.toString(), script);
    }
}
