package app.lib.users;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.builder.lib.common.config.users.UserDetail;
import app.lib.AppContext;
import app.lib.model.Project;
import app.lib.model.RegistrationStep;
import app.lib.util.PathUtils;
import core.html.HtmlPage;
import lib.app.core.common.base.util.Localizer;

/**
 * The pages of the user screens as data URLs: the registration form, the page after
 * registration, an access code, this device's id with the code entry, and the stored users.
 */
public class UrlBuilder {
    private final AppContext appContext;

    public UrlBuilder(AppContext appContext) {
        this.appContext = appContext;
    }

    private Project getProject() {
        return appContext.getConfig().getSecurity();
    }

    private String url(String body) {
        String html = HtmlPage.page(appContext, "body.about", body, "");
        // NO_WRAP keeps line breaks out of the data URL. The bytes are UTF-8, which matches the
        // charset declared in the URL.
        return "data:text/html;charset=utf-8;base64," + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String text(String id) {
        // Localized strings go into HTML, so they are escaped like any other text.
        return HtmlPage.escape(Localizer.INSTANCE.localize(id));
    }

    /**
     * The form with the definition's user details; in code-required mode it also asks for the
     * new user's device id.
     */
    public String buildStartUrl() {
        StringBuilder body = new StringBuilder("<h3>" + text("Register_Title") + "</h3><form action=\"app:submit\" method=\"get\">");
        if (getProject().getStep() == RegistrationStep.CODE_REQUIRED) {
            // Submitted under the name "device-id", apart from the user-detail inputs.
            body.append("<p>").append(text("Access_Device_Id")).append("<br><input name=\"device-id\"></p>");
        }
        for (UserDetail detail : getProject().getUserDetails()) {
            // Each input is named "input-" plus the detail key, so submitted values come back
            // under that prefix. A required detail gets only a visible asterisk, not a required
            // attribute.
            body.append("<p>").append(HtmlPage.escape(detail.getLabel().getText()))
                    .append(detail.isRequired() ? " *" : "").append("<br><input name=\"input-")
                    .append(HtmlPage.escape(detail.getKey())).append("\"></p>");
        }
        body.append("<input type=\"submit\" value=\"").append(text("Register_Button")).append("\"></form>")
                .append("<a href=\"app:cancel\">").append(text("Button_CANCEL")).append("</a>");
        return url(body.toString());
    }

    /** The page after registration, with the link that goes on into the app. */
    public String buildRegisterUrl(UserProfile user) {
        return url("<p>" + text("Register_Done") + "</p><a href=\"app:continue\">" + text("Button_OK") + "</a>");
    }

    public String buildAccessCodeUrl(String accessCode) {
        // Shown in groups of two with spaces between, so "12345678" appears as "12 34 56 78".
        return url("<p>" + text("Access_Code_Title") + "</p><h2>" + HtmlPage.escape(PathUtils.formatCode(accessCode, 2))
                + "</h2><a href=\"app:SHARE\">" + text("Share_Via") + "</a>");
    }

    /** This device's id, the form that takes an access code, and the link that shares the id. */
    public String buildUserIdUrl(String userId) {
        return url("<p>" + text("Access_Device_Id") + "</p><h2>" + HtmlPage.escape(userId) + "</h2>"
                + "<form action=\"app:check\" method=\"get\"><p>" + text("Access_Enter_Code")
                + "<br><input name=\"code\"></p><input type=\"submit\" value=\"" + text("Button_OK") + "\"></form>"
                + "<a href=\"app:SHARE\">" + text("Share_Via") + "</a>");
    }

    public String buildUsersUrl(UserList users) {
        StringBuilder body = new StringBuilder("<table>");
        // The first row is the header; it is escaped like the user rows.
        for (List<String> row : table(users)) {
            body.append("<tr>");
            for (String cell : row) {
                body.append("<td>").append(HtmlPage.escape(cell)).append("</td>");
            }
            body.append("</tr>");
        }
        return url(body.append("</table>").toString());
    }

    /** The users as CSV rows: a header of the field keys, device id, admin id and time, then a row per user. */
    public List<String> buildUserRows(UserList users) {
        List<String> rows = new ArrayList<String>();
        for (List<String> row : table(users)) {
            List<String> cells = new ArrayList<String>();
            for (String cell : row) {
                // Each cell is quoted as CSV needs before the cells are joined with commas.
                cells.add(csv(cell));
            }
            rows.add(PathUtils.join(cells, ","));
        }
        return rows;
    }

    private List<List<String>> table(UserList users) {
        List<List<String>> rows = new ArrayList<List<String>>();
        List<String> keys = new ArrayList<String>();
        for (UserDetail detail : getProject().getUserDetails()) {
            keys.add(detail.getKey());
        }
        List<String> header = new ArrayList<String>(keys);
        // These three columns follow the detail keys, in the same order as the cells added per
        // user below.
        header.add("deviceId");
        header.add("adminId");
        header.add("time");
        rows.add(header);
        // A new formatter is made on each call because SimpleDateFormat must not be shared between
        // threads. Locale.US keeps the digits ASCII; the time is in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        for (UserProfile user : users) {
            List<String> cells = new ArrayList<String>();
            for (String key : keys) {
                // A detail the user never filled in gives a null cell.
                cells.add(user.getFields().get(key));
            }
            cells.add(user.getDeviceId());
            cells.add(user.getAdminId());
            // A user with no timestamp gets an empty time cell.
            cells.add(user.getTimestamp() != null ? format.format(user.getTimestamp()) : "");
            rows.add(cells);
        }
        return rows;
    }

    private static String csv(String value) {
        if (value == null) {
            return "";
        }
        // Null becomes an empty cell. A value containing a comma or a quote is wrapped in quotes,
        // with inner quotes doubled: a,"b becomes "a,""b".
        return value.contains(",") || value.contains("\"") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }
}
