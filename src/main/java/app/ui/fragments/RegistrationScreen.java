/*
 * Adds or registers a user from a web form shown in the content view. Form links arrive in
 * onItemClicked, and processUrl reads the input- fields and the device id from the query string.
 * It checks them against the project's required fields and builds the UserProfile kept in user.
 * Depending on the settings, it then checks the connection first or calls finishUser directly.
 * finishUser records analytics and, by workflow step, either saves the user and shows an
 * access-code dialog or stores the user id and loads the register page.
 */
package app.ui.fragments;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import app.lib.AppContext;
import app.lib.model.Project;
import app.lib.model.RegistrationStep;
import app.lib.session.SessionManager;
import app.lib.users.FieldMap;
import app.lib.users.FormField;
import app.lib.users.UrlBuilder;
import app.lib.users.UserProfile;
import app.lib.util.PathUtils;
import app.base.ConnectivityUtils;
import app.ui.DataStore;
import app.ui.UserService;
import app.ui.util.ConnectionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;

public class RegistrationScreen extends BaseContentFragment {

    /********************************************************************************
     * Private Fields
     ********************************************************************************/

    private UserProfile user;
    /**
     * Must be set before any form link is handled, because both cancelling and the CODE_REQUIRED
     * step call it.
     */
    private UsersAddCallback callback;

    /********************************************************************************
     * Static Methods
     ********************************************************************************/

    public static RegistrationScreen create() {
        return new RegistrationScreen();
    }

    /**
     * Without a session it signs in and leaves the next step to SignInCallback; with an existing
     * session it submits at once.
     */
    final void checkSession() {
        SessionManager manager = getUserService();
        SignInCallback callback = new SignInCallback(this);
        if (!manager.isSignedIn()) {
            manager.signIn(callback);
        } else {
            submitUser();
        }
    }

    /**
     * In register mode the user gets this device's id before being sent. The outcome comes back
     * through AddUserCallback.
     */
    final void submitUser() {
        AddUserCallback callback = new AddUserCallback(this);
        if (isRegisterMode()) {
            UserService userService = getUserService();
            String deviceId = userService.getDeviceId();
            user.setDeviceId(deviceId);
        }

        UserService authManager = getUserService();
        authManager.addUser(user, callback);
    }

    final void finishUser() {
        trackAddUser();

        // Only CODE_REQUIRED and REGISTER have actions; any other step only records the analytics
        // event.
        RegistrationStep step = getWorkflowState().getStep();

        switch (step) {
            case CODE_REQUIRED:
                DataStore dataStore = getDataStore();
                // Saves the user locally with the current time, shows the code dialog, then leaves
                // this screen with a back press.
                dataStore.saveUser(user, new Date());

                showAccessCodeDialog();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case REGISTER:
                // Keeps the new user's id in preferences under "registered-user-id" and loads the
                // register page built for this user.
                storeRegisteredUser();

                UrlBuilder builder = new UrlBuilder(getStyleSheet());
                String url = builder.buildRegisterUrl(user);
                getContentView().loadUrl(url);
                break;
        }
    }

    /********************************************************************************
     * Private Methods
     ********************************************************************************/

    final UserService getUserService() {
        return getApp().getUserService();
    }

    private Project getWorkflowState() {
        AppContext style = getStyleSheet();
        return style.getModel().getProject();
    }

    private DataStore getDataStore() {
        return getApp().getDataStore();
    }

    private boolean isRegisterMode() {
        RegistrationStep step = getWorkflowState().getStep();
        return step == RegistrationStep.REGISTER;
    }

    private boolean requiresInternet() {
        Project state = getWorkflowState();
        // Internet is needed in register mode, or when the project setting "require-internet" is
        // true.
        return isRegisterMode() || state.getSettings().getBoolean("require-internet");
    }

    private void storeRegisteredUser() {
        SharedPreferences p = getPreferences();
        SharedPreferences.Editor editor = p.edit();
        editor.putString("registered-user-id", user.getUserId());
        editor.apply();
    }

    private void showAccessCodeDialog() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            // Any dialog still shown under the same tag is removed in the same transaction, so at
            // most one code dialog is on screen.
            android.support.v4.app.Fragment prev = fm.findFragmentByTag("Fragment-Users-Show-Access-Code");
            if (prev != null) {
                ft.remove(prev);
            }

            String userCode = user.getFields().get("accessCode");
            // Removes any spaces from the stored code before it is handed to the dialog.
            String accessCode = userCode.replace(" ", "");
            AccessCodeFragment dialog = AccessCodeFragment.newInstance(accessCode);
            dialog.show(ft, "Fragment-Users-Show-Access-Code");
        }
    }

    private void notifyCancel() {
        callback.onCancel();
    }

    private void trackAddUser() {
        AppContext styleSheet = getStyleSheet();

        // Nothing is logged or sent unless analytics are enabled in the config.
        if (styleSheet.getConfig().getAnalytics().isEnabled()) {
            String appName = styleSheet.getAppName();
            String appVersion = styleSheet.getAppVersion();

            // Register mode reports the new user's id; otherwise the admin id from the data store
            // is reported.
            if (isRegisterMode()) {
                String userId = user.getUserId();
                Log.i("AB-Analytics", String.format("UsersAddFragment::trackAddUser name=%s, version=%s, user=%s", appName, appVersion, userId));

                AnalyticsEventRegisterUser event = new AnalyticsEventRegisterUser();
                event.withAttribute("regUserAppName", appName);
                event.withAttribute("regUserAppVersion", appVersion);
                event.withAttribute("regUserId", userId);

                getApp().getAnalytics().trackRegisterUser(event);
            } else {
                DataStore dataStore = getDataStore();
                String adminId = dataStore.getAdminId();
                Log.i("AB-Analytics", String.format("UsersAddFragment::trackAddUser name=%s, version=%s, admin=%s", appName, appVersion, adminId));

                AnalyticsEventAddUser event = new AnalyticsEventAddUser();
                event.withAttribute("addUserAppName", appName);
                event.withAttribute("addUserAppVersion", appVersion);
                event.withAttribute("addUserAdminId", adminId);

                getApp().getAnalytics().trackAddUser(event);
            }
        }
    }

    /**
     * Joins labels with commas: ["Name", "Email"] gives "Name, Email", and an empty list gives "".
     */
    private String joinFields(List<String> fields) {
        StringBuilder sb = new StringBuilder();
        for (String label : fields) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(label);
        }

        return sb.toString();
    }

    private void requestConnectionCheck(ConnectionChecker.ConnectionCheckListener callback) {
        FragmentActivity activity = getActivity();

        boolean checkAccess = ConnectivityUtils.hasPermission(activity, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // If the network-state permission, an activity or a current connection is missing, the
        // listener is told false at once and no ConnectionChecker is created.
        if (checkAccess && activity != null && ConnectivityUtils.isConnected(activity)) {
            new ConnectionChecker(callback);
        } else {
            callback.onConnectionChecked(false);
        }
    }

    private void processUrl(String url) {
        // Matches each query parameter that has a non-empty value. "?input-city=x&device-id=42"
        // yields ("input-city", "x") and ("device-id", "42"), while "a=" is not matched.
        final String pattern = "[?&]([A-Za-z0-9-_]+)=([^=&]+)";
        final Pattern paramPattern = Pattern.compile(pattern);
        Matcher matcher = paramPattern.matcher(url);

        String deviceId = "";
        FieldMap values = new FieldMap();

        while (matcher.find()) {
            String key = matcher.group(1);
            // Values are URL-decoded and trimmed before use.
            String value = decodeUrl(matcher.group(2)).trim();

            if (key.startsWith("input-")) {
                // Drops the six-character "input-" prefix, so "input-city" is stored under "city".
                String fieldKey = key.substring(6);
                values.put(fieldKey, value);
            } else if (key.equals("device-id")) {
                deviceId = value;
            }
        }

        boolean isValid = true;
        List<String> invalidFields = new ArrayList<>();

        RegistrationStep step = getWorkflowState().getStep();
        // In CODE_REQUIRED, a missing device id is the only error reported. Required fields are
        // checked only when this test fails.
        if (PathUtils.isEmpty(deviceId) && step == RegistrationStep.CODE_REQUIRED) {
            isValid = false;
            invalidFields.add("Device Id");
        } else {
            for (FormField field : getWorkflowState().getUserDetails()) {
                // A required field counts as missing when its key never appeared as an input-
                // parameter.
                if (field.isRequired() && !values.contains(field.getKey())) {
                    isValid = false;
                    invalidFields.add(field.getLabel().getText());
                }
            }
        }

        if (!isValid) {
            showMessage("Please complete the following fields to continue: " + joinFields(invalidFields));
        } else {
            if (step == RegistrationStep.CODE_REQUIRED) {
                // The code comes from the callback for this device id and is formatted before
                // being stored as the "accessCode" field, which showAccessCodeDialog reads later.
                String code = callback.getAccessCode(deviceId);
                String accessCode = PathUtils.formatCode(code, 2);
                values.put("accessCode", accessCode);
            }

            // Each valid submission replaces user with a new profile that has the current time.
            user = new UserProfile();
            user.setTimestamp(new Date());
            user.setFields(values);

            DataStore store = getDataStore();
            // The user is linked to an admin only when the data store has one.
            if (store.hasAdmin()) {
                user.setAdminId(store.getAdminId());
            }


            if (requiresInternet()) {
                // The connection result goes to InternetCheckListener, which is bound to this
                // fragment.
                requestConnectionCheck(new InternetCheckListener(this));
            } else {
                finishUser();
            }
        }
    }

    /********************************************************************************
     * Public Methods
     ********************************************************************************/

    final UserProfile getUser() {
        return user;
    }

    public void setCallback(UsersAddCallback callback) {
        this.callback = callback;
    }

    /********************************************************************************
     * Override Methods
     ********************************************************************************/

    @Override
    protected void onItemClicked(String url) {
        String path = PathUtils.normalize(url);
        // Only links that carry form data are processed; any other link counts as cancelling the
        // form.
        if (path.contains("device-id=") || path.contains("input-")) {
            processUrl(path);
        } else {
            notifyCancel();
        }
    }

    @Override
    protected void reloadContent() {
        UrlBuilder builder = new UrlBuilder(getStyleSheet());
        String url = builder.buildStartUrl();

        getContentView().loadUrl(url);
    }

    public interface UsersAddCallback {
        String getAccessCode(String deviceId);

        void onCancel();
    }
}
