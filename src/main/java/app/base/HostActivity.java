/*
 * Base activity that decides whether the current project may be used on this device, and that
 * hosts the shared dialogs, the registration and calculator screens, and the window chrome
 * (drawer, action bar, system bars, layout direction). checkPermissions is the central gate. It
 * reads the project's registration step and then either grants access, shows a blocking error,
 * asks for an access code, or swaps in the registration or calculator fragment, reporting the
 * outcome to an AccessListener. Access codes are derived from device IDs by generateCodeA and
 * generateCodeB and compared with typed or stored codes. Permission results that arrive while the
 * activity is paused are parked on the App and replayed in onResume through handleRequestCode.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.base.util.Encryptor;
import app.ui.util.ConnectionChecker;
import app.lib.AppContext;
import app.core.AppState;
import app.core.language.InterfaceLanguage;
import app.core.model.Credential;
import app.core.model.LayoutDirectionSource;
import core.model.ProgressOption;
import app.lib.model.Project;
import app.lib.model.RegistrationStep;
import core.model.settings.Setting;
import app.builder.lib.common.config.model.TextDirection;
import app.core.model.TrialPeriod;
import lib.app.core.common.base.util.Localizer;
import app.lib.util.PathUtils;
import app.sdk.core.android.common.App;
import lib.app.core.android.base.TextStyler;
import app.fields.FieldManager;
import app.ui.fragments.CalculatorFragment;
import app.ui.fragments.MessageDialog;
import app.ui.fragments.PinFragment;
import app.ui.fragments.ProgressDialog;
import app.ui.fragments.RegistrationScreen;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.SettingsListFragment;
import app.ui.fragments.ShareFragment;
import app.ui.fragments.UserIdScanFragment;
import org.renvaren.app.android.common.components.AccessListener;
import org.renvaren.app.android.common.components.CustomTypefaceSpan;
import org.renvaren.app.android.common.components.DialogListener;
import org.renvaren.app.android.common.components.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

/**
 * Registers itself as the settings-list listener, the calculator callback and the project
 * listener, so those fragments and updates report straight back to this activity.
 */
public abstract class HostActivity extends AppCompatActivity
    implements SettingsListFragment.SettingsListener, CalculatorFragment.CalculatorCallback, ProjectListener
{
    /**
     * Stays null until setAppHost runs; until then getAppState returns null, and the methods that
     * guard on it do nothing or fall back to defaults.
     */
    private AppContext appHost = null;
    /**
     * Written only by checkDeviceAccess and read back through isAccessGranted.
     */
    private boolean accessGranted = false;
    private AlertDialog alertDialog = null;
    private Typeface typeface = null;
    /**
     * Created by initLoadingDialog, which clearFragments calls; dismissLoading tolerates it still
     * being null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Follows action bar visibility: showActionBar sets it to true and hideActionBar sets it to
     * false.
     */
    private boolean navigationEnabled = true;
    /**
     * Counter behind the back-stack entry names. nextTag increments it before building the name,
     * so the first entry is "tr-1".
     */
    private int tagCounter = 0;
    /**
     * Holds one of the ScreenModes values and starts at STARTING.
     */
    private int screenMode = ScreenModes.STARTING;
    /**
     * Guards ensureContentView so that setContentView runs at most once per activity instance.
     */
    private boolean contentViewSet = false;
    /**
     * Remembered by checkPermissions so that a PERMISSION_RETURN result can rerun the same check
     * with the same listener.
     */
    AccessListener permissionListener;

    protected NavigationView navigationView;
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;

    /**
     * The cast requires the application object to be an App; any other application class throws
     * ClassCastException here.
     */
    public App getApp(){
        return (App)getApplicationContext();
    }

    /**
     * Returns early when no app state exists. Otherwise it loads the drawer typeface once and
     * applies it to every top-level item and to the items of their direct submenus; deeper levels
     * are not visited.
     */
    protected void applyDrawerFonts(NavigationView navigationView){
        if (getAppState() == null) return;

        Typeface typeface = loadTypeface(FontKeys.DRAWER_ITEM_TEXT);
        Menu drawerMenu = navigationView.getMenu();
        for (int i = 0; i < drawerMenu.size(); i++) {
            MenuItem menuItem = drawerMenu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    setMenuItemTypeface(subMenuItem, typeface);
                }
            }
            setMenuItemTypeface(menuItem, typeface);
        }
    }

    protected void initLoadingDialog(){
        loadingDialog = LoadingDialog.create(this);
    }

    /**
     * Reverses setFullscreenLayout by forcing the window out of fullscreen and removing the
     * no-limits layout; it has no effect below API 16.
     */
    @SuppressLint("NewApi")
    protected void clearFullscreenLayout(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Keeps the first-run date in preferences under "start-date" as yyyy-MM-dd and asks the trial
     * period whether the span from that date to today has run out. When it has, the router is
     * reset. The first expiry shows the expiry message; later calls may finish the activity
     * instead.
     */
    @SuppressLint("SimpleDateFormat")
    protected void checkTrialPeriod(){
        final TrialPeriod trialPeriod = getAppState().getTrialPeriod();
        if (trialPeriod.isEnabled()) {
            final Calendar calendarTime = Calendar.getInstance();
            // Both calendars receive the same HOUR reset, so the start and the current time are
            // built the same way before they are compared.
            calendarTime.set(Calendar.HOUR, 0);

            final SharedPreferences prefs = getPreferences();
            final String dateStart = prefs.getString("start-date", "");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (PathUtils.isNotEmpty(dateStart)) {
                try {
                    // A stored date that cannot be parsed is only logged, and the start then stays
                    // at the current time.
                    calendarTime.setTime(dateFormat.parse(dateStart));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // On the first run today's date is recorded, so later runs measure from this
                // moment.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("start-date", dateFormat.format(calendarTime.getTime()));
                editor.apply();
            }

            Calendar calendarTime2 = Calendar.getInstance();
            calendarTime2.set(Calendar.HOUR, 0);
            // Start time first, current time second.
            if (trialPeriod.isExpired(calendarTime, calendarTime2)) {
                createRouter().reset();
                final TrialExpiredCallback callback = new TrialExpiredCallback(this);
                // The flag is set before the dialog is shown, so a repeated call while the dialog
                // is up goes to the exit branch instead of showing the message twice.
                if (!getAppState().isTrialNotified()) {
                    getAppState().setTrialNotified(true);
                    showDialogWithCallback("", trialPeriod.getExpiredMessage(), callback, false);
                } else {
                    if (getAppState().getTrialPeriod().exitOnExpiry()) finish();
                }
            }
        }
    }

    protected void disableDrawerIndicator(){
        if (drawerToggle != null) drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Values stored in screenMode by showRegister and showCalculator; the numbers only need to be
     * distinct.
     */
    protected static class ScreenModes {
        public static final int STARTING = 0;
        public static final int REGISTER = 24;
        public static final int CALCULATOR = 5;
    }

    /**
     * Request codes that onRequestPermissionsResult and onResume pass to handleRequestCode.
     */
    protected static class ReturnCodes {
        public static final int PERMISSION_RETURN = 200;
        public static final int SHARE_PERMISSION_RETURN = 203;
    }

    /**
     * Compared with the project's access-code-algorithm setting: "A" selects generateCodeA and any
     * other value selects generateCodeB.
     */
    protected static class Algorithms {
        public static final String A = "A";
    }

    /**
     * ACCESS_CODE lives in the activity's own preferences, while KEEP_SCREEN_ON, TRANSACTION_PIN
     * and LAYOUT_DIRECTION live in the AppState preferences.
     */
    protected static class PrefKeys {
        public static final String ACCESS_CODE = "access-code";
        public static final String KEEP_SCREEN_ON = "keep-screen-on";
        public static final String TRANSACTION_PIN = "transaction-pin";
        public static final String LAYOUT_DIRECTION = "layout-direction";
    }

    protected static class ConfigKeys {
        public static final String REQUIRE_INTERNET = "require-internet";
    }

    protected static class FontKeys {
        public static final String DRAWER_ITEM_TEXT = "ui.drawer.item.text";
    }

    /**
     * Fragment tags. The show and hide methods look up an existing instance by these tags so that
     * it can be removed before a new one is added.
     */
    protected static class DialogKeys {
        public static final String SETTINGS_LIST = "Fragment-Settings-List";
        public static final String ACCESS_CODE = "Fragment-Users-Input-Access-Code";
        public static final String CALCULATOR = "Fragment-Calculator";
        public static final String PIN_ENTRY = "Fragment-PIN-Entry";
        public static final String FRAGMENT_SHARE = "Fragment-Share";
        public static final String FRAGMENT_MESSAGE = "Fragment-Message";
        public static final String FRAGMENT_REGISTER = "Fragment-Users-Register";
    }

    protected static class AlgorithmKeys {
        public static final String ALGORITHM = "access-code-algorithm";
    }

    /**
     * Does nothing when no message dialog is currently attached.
     */
    public void setMessageProgress(int percentage){
        final MessageDialog dialog = getMessageFragment();
        if (dialog != null) dialog.setProgress(percentage);
    }

    /**
     * Trims the device ID and makes sure the project has a seed. It then derives the code with the
     * algorithm named in the project settings. The result has the project's code length, since
     * both generators keep that length.
     */
    public String computeAccessCode(final String deviceId) {
        final String deviceIdClipped = deviceId.trim();
        String accessCode;
        final Project project = getCurrentProject();
        // A project without a seed receives a fixed one here, which changes the project before the
        // code is computed.
        if (!project.hasSeed()) project.setSeed("ACCESS_CODE_KEY_PLACEHOLDER");
        final String algorithm = project.getSettings().getString(AlgorithmKeys.ALGORITHM);
        if (algorithm.equals(Algorithms.A)) {
            accessCode = generateCodeA(deviceIdClipped, project);
        } else {
            // any other algorithm falls back to B
            accessCode = generateCodeB(deviceIdClipped, project);
        }

        return accessCode;
    }

    /**
     * Supplies the router that checkTrialPeriod resets when the trial has expired.
     */
    protected abstract ConnectivityUtils createRouter();

    /**
     * Both loadTypeface and checkDeviceAccess get their loader through this method, so an override
     * replaces the loader for both.
     */
    protected TextStyler getTypefaceLoader() {
        return TextStyler.INSTANCE;
    }

    /**
     * Only on API 17 and later. It applies the resolved direction to the decor view and refreshes
     * the drawer arrow, whose direction depends on RTL.
     */
    protected void applyLayoutDirection(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final int layoutDirection = getLayoutDirection();
            getWindow().getDecorView().setLayoutDirection(layoutDirection);
            updateDrawerIcon();
        }
    }

    /**
     * When the project requires internet and the device is online, the decision is left to the
     * ConnectionChecker, which is given the callback, and this method returns without calling it.
     * If the device is offline the callback gets false at once; if internet is not required it
     * gets true at once.
     */
    protected void checkConnection(final ConnectionChecker.ConnectionCheckListener callback) {
        boolean result = true;
        if (getCurrentProject().getSettings().getBoolean(ConfigKeys.REQUIRE_INTERNET)) {
            if (ConnectivityUtils.isConnected(this)) {
                new ConnectionChecker(callback);
                return;
            } else {
                result = false;
            }
        }
        callback.onConnectionChecked(result);
    }

    /**
     * On KitKat and later it clears only the hide-navigation and immersive bits and keeps the
     * other visibility flags; older versions just leave low-profile mode.
     */
    @SuppressLint("NewApi")
    protected void showSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            // Combining ~HIDE_NAVIGATION and ~IMMERSIVE with & gives ~(HIDE_NAVIGATION |
            // IMMERSIVE), so both bits are cleared in one mask.
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            disableLowProfile();
        }
    }

    /**
     * Fallback used by hideSystemUi below KitKat; it dims the system bars instead of hiding them.
     */
    @SuppressLint("NewApi")
    private void enableLowProfile(){
        final View decorView = getWindow().getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        uiVisibility |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiVisibility);
    }

    @SuppressLint("NewApi")
    private void disableLowProfile() {
        View decorView = getWindow().getDecorView();
        int uiVisibility = decorView.getSystemUiVisibility();
        uiVisibility &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiVisibility);
    }

    /**
     * Before the first layout the action bar reports a height of 0. In that case the theme's
     * actionBarSize is resolved and converted to pixels with the current display metrics. If the
     * attribute does not resolve, 0 is returned.
     */
    public int getActionBarHeight() {
        int height = getSupportActionBar().getHeight();
        if (height != 0) return height;

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        }

        return height;
    }

    /**
     * Acts only when the bar exists and is hidden, and then turns navigation back on.
     */
    protected void showActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !actionBar.isShowing()) {
            actionBar.show();
            setNavigationEnabled(true);
        }
    }

    protected void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
    }

    protected void openDrawer() {
        if (drawerLayout != null) drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Reads the preference with a default of false, so the screen is allowed to sleep unless the
     * option was explicitly turned on.
     */
    protected void updateKeepScreenOn() {
        if (getAppHost().getModel().getPrefs().getBoolean(PrefKeys.KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns "" when no pin is stored. The stored value is the back-stack name that showPinEntry
     * records.
     */
    protected String getTransactionPin() {
        return getAppState().getPrefs().getString(PrefKeys.TRANSACTION_PIN, "");
    }

    /**
     * Adds a new message dialog without removing an existing one, unlike showMessage.
     */
    public void showDialogMessage(final ProgressDialog dialog) {
        final MessageDialog messageFragment = MessageDialog.newInstance(dialog);
        messageFragment.show(getSupportFragmentManager().beginTransaction(), DialogKeys.FRAGMENT_MESSAGE);
    }

    /**
     * Shows a dialog only on API 17 and 18, and picks the x86-specific message key when the
     * primary ABI name contains "x86". On any other API level the method does nothing.
     */
    @SuppressLint("NewApi")
    private void logLoadFailure(){
        String cpuAbi;
        // On API 21 and later the first SUPPORTED_ABIS entry is the preferred ABI; older releases
        // expose only CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cpuAbi = Build.SUPPORTED_ABIS[0];
        else cpuAbi = Build.CPU_ABI;

        final int sdkVersion = Build.VERSION.SDK_INT;
        String messageId = "Grandroid_Load_Fail_42_43_Other";
        if (sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR1 || sdkVersion == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (cpuAbi.contains("x86")) messageId = "Grandroid_Load_Fail_42_43_Intel";
            final String title = "";
            final String message = translate(messageId);
            showInfoDialog(title, message);
        }
    }

    /**
     * Null until setAppHost has been called with a non-null host.
     */
    AppState getAppState() {
        return appHost != null ? appHost.getModel() : null;
    }

    PermissionHelper newAccessCallback() {
        return new PermissionHelper(this);
    }

    /**
     * Scans the activities declared in this package's manifest and loads the first one whose full
     * class name contains the given text. It returns null when none match or when the package
     * lookup or class loading fails. For example, "Main" would match any activity whose name
     * contains Main, in declaration order.
     */
    private Class<?> findActivityClass(String nameFragment) {
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activity : packageInfo.activities) {
                if (activity.name.contains(nameFragment)) return Class.forName(activity.name);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // no matching activity class
        }

        return null;
    }

    /**
     * Used by getLayoutDirection for the FROM_TEXT source.
     */
    protected int getFallbackDirection() {
        return View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Handed to setContentView by ensureContentView; the default returns null.
     */
    protected View getContentLayout() {
        return null;
    }

    public int getScreenMode() {
        return screenMode;
    }

    /**
     * On API 17 and later, getRealSize includes system decorations such as the navigation bar.
     * Older versions fall back to getScreenWidth, which reports only the area available to the
     * app.
     */
    @SuppressLint("NewApi")
    public int getRealScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
        } else {
            width = getScreenWidth();
        }
        return width;
    }

    /**
     * getMetrics reports the size available to the app, which excludes system decorations.
     */
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Reacts only to updates of the project currently loaded. The refresh runs 400 ms later on the
     * looper of the thread that called this method, because new Handler() binds to that looper.
     */
    @Override
    public void onProjectUpdated(final String projectId) {
        Project project = getCurrentProject();
        if (project != null && project.getId().equals(projectId)) {
            new Handler().postDelayed(new ProjectUpdateRunnable(this), 400);
        }
    }

    /**
     * Logs the message as "title: message" (for example "Sync: Done"). It then removes any
     * existing message dialog and shows the new one in the same transaction, so at most one tagged
     * message dialog is attached.
     */
    public void showMessage(final ProgressDialog dialog) {
        if (dialog.hasMessage()) {
            String message = dialog.getMessage();
            if (dialog.hasTitle()) {
                message = (dialog.getTitle() + ": " + message);
            }
            Log.i("Message", message);
        }

        final MessageDialog messageFragment = getMessageFragment();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (messageFragment != null) {
            transaction.remove(messageFragment);
        }

        final MessageDialog newMessageFragment = MessageDialog.newInstance(dialog);
        newMessageFragment.show(transaction, DialogKeys.FRAGMENT_MESSAGE);
    }

    /**
     * Each call replaces the container's content and adds one back-stack entry. After the call,
     * currentTag returns the name of that entry.
     */
    protected void showFragment(final Fragment fragment, final String tag) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getContainerId(), fragment, tag);
        transaction.addToBackStack(nextTag());
        transaction.commit();
    }

    /**
     * The default returns 0, which is not a valid view id; the fragment methods here place
     * fragments into whatever this method returns.
     */
    protected int getContainerId() {
        return 0;
    }

    protected MessageDialog getMessageFragment() {
        return (MessageDialog) getSupportFragmentManager().findFragmentByTag(DialogKeys.FRAGMENT_MESSAGE);
    }

    public boolean hasMessageFragment() {
        return getMessageFragment() != null;
    }

    /**
     * Requires setAppHost to have run; unlike getAppState, this method does not check for a
     * missing host.
     */
    protected Project getCurrentProject() {
        return getAppState().getProject();
    }

    /**
     * Resolves the layout direction and also writes it to the AppState preferences on every call,
     * so even isRightToLeft updates that preference. Without app state it returns LTR and writes
     * nothing. Below API 17 LTR is stored. FROM_INTERFACE_LANGUAGE gives RTL only when the
     * interface language's text direction is right-to-left.
     */
    protected int getLayoutDirection() {
        int direction = View.LAYOUT_DIRECTION_LTR;
        AppState appState = getAppState();
        if (appState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                LayoutDirectionSource layoutDirectionSource = appState.getLayoutDirectionSource();
                if (layoutDirectionSource != null) {
                    switch (layoutDirectionSource) {
                        case RIGHT_TO_LEFT:
                            direction = View.LAYOUT_DIRECTION_RTL;
                            break;
                        case FROM_TEXT:
                            direction = getFallbackDirection();
                            break;
                        case FROM_INTERFACE_LANGUAGE:
                            direction = View.LAYOUT_DIRECTION_LTR;
                            InterfaceLanguage interfaceLanguage = appState.getInterfaceLanguage();
                            if (interfaceLanguage != null && interfaceLanguage.getTextDirection() == TextDirection.RIGHT_TO_LEFT) {
                                direction = View.LAYOUT_DIRECTION_RTL;
                            } break;
                        default:
                            break;
                    }
                }
            }
            // Persisted on every call, whichever branch produced the value.
            appState.getPrefs().putInt(PrefKeys.LAYOUT_DIRECTION, direction);
        }
        return direction;
    }

    /**
     * Backs the access code, the trial start date and the registered user id.
     */
    protected abstract SharedPreferences getPreferences();

    /**
     * True only when the project step is CODE_REQUIRED and a matching credential exists; a missing
     * app state gives false.
     */
    protected boolean isAccessCodeVerified() {
        boolean result = false;
        final AppState appState = getAppState();
        if (appState != null) {
            final Project project = appState.getProject();
            if (project.getStep() == RegistrationStep.CODE_REQUIRED) result = hasAccessFor(project);
        }
        return result;
    }

    protected AppContext getAppHost() {
        return appHost;
    }

    /**
     * When the settings list access codes, the first one found among the project credentials by
     * name wins. Only when that list is empty is the device ID looked up by credential id, and an
     * empty device ID gives false. The token of any credential found is saved to the session as a
     * side effect.
     */
    private boolean hasAccessFor(final Project project) {
        boolean result = false;
        final SettingsStore appSettings = getAppSettings();
        Credential credential = null;
        final List<String> accessCodes = appSettings.getAccessCodes();
        if (!accessCodes.isEmpty()) {
            for (String accessCode : accessCodes) {
                credential = project.getCredentials().findByName(accessCode);
                if (credential != null) {
                    result = true;
                    break;
                }
            }
        } else {
            String deviceId = appSettings.getDeviceId();
            if (PathUtils.isNotEmpty(deviceId)) {
                credential = project.getCredentials().findById(deviceId);
                if (credential != null) {
                    result = true;
                }
            }
        }

        if (credential != null) {
            getApp().getSession().saveToken(credential.getToken());
        }
        return result;
    }

    SettingsStore getAppSettings() {
        return getApp().getSettingsStore();
    }

    /**
     * Commits even when there is nothing to remove, which leaves an empty transaction.
     */
    public void hideSettingsList() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment settingsList = getSupportFragmentManager().findFragmentByTag(DialogKeys.SETTINGS_LIST);
        if (settingsList != null) {
            transaction.remove(settingsList);
        }
        transaction.commit();
    }

    /**
     * Resetting before bindAll makes a rebind start from a cleared field manager. The method does
     * nothing without app state or when fields are disabled.
     */
    protected void rebindFields() {
        AppState appState = getAppState();
        if (appState != null) {
            if (appState.isFieldsEnabled()) {
                FieldManager fieldManager = getApp().getFieldManager();
                fieldManager.reset();
                fieldManager.bindAll();
            }
        }
    }

    /**
     * The order matters: showFragment advances the tag counter, so currentTag read afterwards is
     * the back-stack name of the pin fragment. That name is stored as the transaction pin, which
     * makes hasTransactionPin return true.
     */
    protected void showPinEntry(final int length) {
        final PinFragment pinFragment = PinFragment.newInstance(length);
        showFragment(pinFragment, DialogKeys.PIN_ENTRY);
        final String pinTag = currentTag();
        getAppState().getPrefs().putString(PrefKeys.TRANSACTION_PIN, pinTag);
    }

    protected void onLanguageChanged() {
    }

    /**
     * Uses the top of the visible display frame. That is 0 before layout or in fullscreen, in
     * which case the platform's status_bar_height dimension is used. It returns 0 when neither
     * source gives a value.
     */
    public int getStatusBarHeight() {
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int result = Math.max(rect.top, 0);
        if (result == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Passes the call straight to the superclass.
     */
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(final View view, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(view, name, context, attrs);
    }

    /**
     * Sets the content view first, because the fragment goes into the container. It replaces any
     * earlier registration fragment in the same transaction, and commitAllowingStateLoss lets this
     * run even after the state has been saved. Then it switches to REGISTER mode, hides the action
     * bar and locks the drawer closed.
     */
    private void showRegister() {
        ensureContentView();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment registerFragment = getSupportFragmentManager().findFragmentByTag(DialogKeys.FRAGMENT_REGISTER);
        if (registerFragment != null) {
            transaction.remove(registerFragment);
        }

        dismissLoading();

        registerFragment = RegistrationScreen.create();
        ((RegistrationScreen) registerFragment).setCallback(new RegistrationCallback(this));
        transaction.add(getContainerId(), registerFragment, DialogKeys.FRAGMENT_REGISTER);
        transaction.commitAllowingStateLoss();
        setScreenMode(ScreenModes.REGISTER);
        onContentShown();
        hideActionBar();
        lockDrawer();
    }

    /**
     * Does nothing without a drawer toggle. Otherwise it uses a forward arrow for RTL and a back
     * arrow for LTR, both tinted white.
     */
    protected void updateDrawerIcon() {
        if (drawerToggle == null) return;

        int drawableId = isRightToLeft() ? R.drawable.ic_arrow_forward_black_24dp :
                R.drawable.ic_arrow_back_black_24dp;
        int drawableColor = Color.WHITE;
        Drawable customIcon = getTintedDrawable(drawableId, drawableColor);
        drawerToggle.setHomeAsUpIndicator(customIcon);
    }

    protected void setScreenMode(final int mode) {
        screenMode = mode;
    }

    protected void setNavigationEnabled(boolean enabled) {
        navigationEnabled = enabled;
    }

    protected void clearTransactionPin() {
        final AppState appState = getAppState();
        if (appState != null)
            appState.getPrefs().remove(PrefKeys.TRANSACTION_PIN);
    }

    /**
     * PERMISSION_RETURN reruns the access check with the listener remembered from the last
     * checkPermissions call. SHARE_PERMISSION_RETURN resumes sharing only if the share fragment is
     * still attached. Other codes are ignored.
     */
    protected void handleRequestCode(final int requestCode) {
        switch (requestCode) {
            case ReturnCodes.PERMISSION_RETURN:
                checkPermissions(permissionListener);
                break;

            case ReturnCodes.SHARE_PERMISSION_RETURN:
                final Fragment shareFragment = getSupportFragmentManager().findFragmentByTag(DialogKeys.FRAGMENT_SHARE);
                if (shareFragment != null) {
                    ((ShareFragment) shareFragment).shareFile();
                }
                break;
        }
    }

    /**
     * Mirror of showSystemBars: it sets the hide-navigation and immersive bits on KitKat and
     * later, and enables low profile on older versions.
     */
    @SuppressLint("NewApi")
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            enableLowProfile();
        }
    }

    protected void unlockDrawer() {
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Reads without incrementing; only nextTag advances the counter.
     */
    private String currentTag() {
        return "tr-" + tagCounter;
    }

    protected void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    protected void onFragmentsCleared() {
    }

    /**
     * Returns "" when nothing is stored, and matchesAccessCode rejects an empty code.
     */
    private String getStoredAccessCode() {
        return getPreferences().getString(PrefKeys.ACCESS_CODE, "");
    }

    protected boolean isActionBarShowing() {
        final ActionBar actionBar = getSupportActionBar();
        return actionBar != null && actionBar.isShowing();
    }

    public void dismissMessageDialog() {
        final DialogFragment messageDialog = getMessageFragment();
        if (messageDialog != null) messageDialog.dismiss();
    }

    /**
     * Also true when there is no drawer layout at all.
     */
    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    protected void lockDrawer() {
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    protected Class<?> getIntroClass() {
        return findActivityClass("Intro");
    }

    protected Class<?> getMainClass() {
        return findActivityClass("Main");
    }

    /**
     * Closes any open settings list first, so that only one is shown. The list fragment is created
     * from the setting's position in the host's settings.
     */
    public void showSettingsList(final Setting setting, final SettingsListFragment.SettingsListener listener) {
        hideSettingsList();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int index = getAppHost().getSettings().indexOf(setting);
        SettingsListFragment fragment = SettingsListFragment.newInstance(index);
        fragment.setListener(listener);
        fragment.show(transaction, DialogKeys.SETTINGS_LIST);
    }

    /**
     * Gives true only below API 21 when the device record marks the running SDK level as blocked.
     * It is forced back to false when both brand and manufacturer are "chromium". Missing Build
     * values are treated as empty strings.
     */
    private boolean shouldUseFallbackPermission() {
        final AppState appState = getAppState();
        boolean result = false;
        boolean requiresCheck = appState.getDevice().getGrandroid().isBlocked(Build.VERSION.SDK_INT);
        final String brand = (PathUtils.isNotEmpty(Build.BRAND) ? Build.BRAND : "");
        final String maker = (PathUtils.isNotEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER : "");
        boolean chromiumHack = (brand.equals("chromium") && maker.equals("chromium"));

        if (Build.VERSION.SDK_INT < 21) {
            result = requiresCheck;
        }

        if (chromiumHack) result = false;
        return result;
    }

    /**
     * Any non-empty registered-user-id in preferences counts as registered.
     */
    private boolean isUserRegistered() {
        boolean result = false;
        final SharedPreferences prefs = getPreferences();
        final String registeredIdString = prefs.getString("registered-user-id", "");
        if (PathUtils.isNotEmpty(registeredIdString)) {
            result = true;
            Log.i("Register", "User already registered");
        }
        return result;
    }

    /**
     * Increments first, so consecutive calls give "tr-1", "tr-2" and so on.
     */
    private String nextTag() {
        tagCounter++;
        return currentTag();
    }

    /**
     * Follows the same steps as showRegister but keeps the action bar visible and uses this
     * activity as the calculator callback.
     */
    private void showCalculator() {
        ensureContentView();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment calculator = getSupportFragmentManager().findFragmentByTag(DialogKeys.CALCULATOR);
        if (calculator != null) {
            transaction.remove(calculator);
        }

        dismissLoading();

        calculator = CalculatorFragment.create();
        ((CalculatorFragment) calculator).setCallback(this);
        transaction.add(getContainerId(), calculator, DialogKeys.CALCULATOR);
        transaction.commitAllowingStateLoss();
        setScreenMode(ScreenModes.CALCULATOR);
        onContentShown();
        lockDrawer();
    }

    /**
     * Recreates the loading dialog and removes the calculator and registration fragments if they
     * are attached. It then unlocks the drawer and calls the onFragmentsCleared hook, which does
     * nothing by default.
     */
    protected void clearFragments() {
        initLoadingDialog();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        final Fragment calculatorFragment = getSupportFragmentManager().findFragmentByTag(DialogKeys.CALCULATOR);
        if (calculatorFragment != null) {
            transaction.remove(calculatorFragment);
        }

        final Fragment registerFragment = getSupportFragmentManager().findFragmentByTag(DialogKeys.FRAGMENT_REGISTER);
        if (registerFragment != null) {
            transaction.remove(registerFragment);
        }

        transaction.commitAllowingStateLoss();
        unlockDrawer();
        onFragmentsCleared();
    }

    /**
     * Applies fullscreen with no layout limits on API 16 and later, and removes the
     * force-not-fullscreen flag that clearFullscreenLayout adds.
     */
    @SuppressLint("NewApi")
    protected void setFullscreenLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Shows the error with an empty title and no callback.
     */
    public void showErrorMessage(final String errorMessage) {
        showDialogWithCallback("", errorMessage, null, false);
    }

    public void showDialog(final String title, final String message) {
        showDialogWithCallback(title, message, null, true);
    }

    /**
     * Decides from FLAG_FULLSCREEN alone; below API 16 the bar always counts as visible.
     */
    @SuppressLint("NewApi")
    public boolean isStatusBarVisible() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }
        return result;
    }

    /**
     * A square screen counts as portrait; isLandscape is its exact complement.
     */
    public boolean isPortrait() {
        return getScreenHeight() >= getScreenWidth();
    }

    public void showInfoDialog(final String title, final String message) {
        showDialogWithCallback(title, message, null, false);
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    public boolean isLandscape() {
        return getScreenHeight() < getScreenWidth();
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    protected boolean isRightToLeft() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Encrypts the device ID with the project key and turns each character code of the result,
     * from last to first, into its value mod 10. After the loop, lastCodePoint holds the code of
     * the first character. The digit string is expanded and cut to the code length, and each digit
     * is shifted by lastCodePoint mod 10. Example: the encrypted text "AB" (codes 65 and 66) gives
     * "65" with lastCodePoint 65. With a code length of 2, if expand keeps those leading digits,
     * the result is (6+65)%10=1 and (5+65)%10=0, so "10".
     */
    private String generateCodeA(final String deviceId, final Project project) {
        StringBuilder text = new StringBuilder();
        final String deviceKey = project.getKey();
        final Encryptor encryptor = new Encryptor(deviceKey);
        final String encryptedDeviceId = encryptor.encrypt(deviceId);
        int lastCodePoint = 0;
        for (int i = (encryptedDeviceId.length() - 1); i >= 0; i--) {
            text.append(Integer.toString(encryptedDeviceId.codePointAt(i) % 10));
            lastCodePoint = encryptedDeviceId.codePointAt(i);
        }

        // Expanding before substring keeps substring from failing when there are fewer digits than
        // the code length.
        final String digits = PathUtils.expand(text.toString(), project.getCodeLength()).substring(0, project.getCodeLength());
        text.setLength(0);
        for (int i = 0; i < digits.length(); i++) {
            String temp = digits.substring(i, i + 1);
            text.append(Integer.toString((Integer.parseInt(temp) + lastCodePoint) % 10));
        }

        return text.toString();
    }

    /**
     * Codes of four digits or fewer are returned as generateCodeA made them. Longer codes are
     * reordered as: last, third from last, the middle from index 2 to length-4, index 1, second
     * from last, index 0. Then each digit at position i becomes (digit + factor + i) % 10, where
     * factor is the product of the first two reordered digits. Example: "123456" is reordered to
     * "643251", factor is 6*4=24, and the result is "099930".
     */
    private String generateCodeB(final String deviceId, final Project project) {
        final String code = generateCodeA(deviceId, project);
        StringBuilder result = new StringBuilder();
        if (project.getCodeLength() > 4) {
            // reorder the digits, then shift each by a factor from the first two
            result.append(code.charAt(code.length() - 1));
            result.append(code.charAt(code.length() - 3));
            result.append(code.substring(2, code.length() - 3));
            result.append(code.charAt(1));
            result.append(code.charAt(code.length() - 2));
            result.append(code.charAt(0));
            final String shuffled = result.toString();
            // The factor is taken from the reordered string, not from the code generateCodeA
            // produced.
            int factor = Integer.parseInt(shuffled.substring(0, 1)) * Integer.parseInt(shuffled.substring(1, 2));
            result.setLength(0);
            for (int i = 0; i < shuffled.length(); i++) {
                result.append(Integer.toString((Integer.parseInt(shuffled.substring(i, i + 1)) + factor + i) % 10));
            }
        } else {
            result.append(code);
        }
        return result.toString();
    }

    /**
     * Stores the listener before anything else, so that a later PERMISSION_RETURN can reuse it.
     * The listener is not called when there is no app state or when the permission explanation is
     * shown. Otherwise the project step decides the result. The REGISTER and CALCULATOR steps
     * report false while their screen is shown, and an unknown step reports false.
     */
    protected void checkPermissions(final AccessListener listener) {
        final AppState appState = getAppState();
        permissionListener = listener;
        if (appState == null) return;
        final Project project = appState.getProject();
        final RegistrationStep mode = project.getStep();
        final SettingsStore appSettings = getAppSettings();
        final PermissionHelper helper = newAccessCallback();
        boolean result = false;
        // Missing runtime permissions take priority over the step: the explanation dialog is
        // shown, and its callback handles what happens next.
        if (project.requiresPermission() && !appSettings.isPermitted(helper)) {
            final PermissionDeniedCallback callback = new PermissionDeniedCallback(this);
            final String message = project.getTranslationMappings().getString("Access_Explain_Permission");
            showDialogWithCallback(getAppHost().getAppName(), message, callback, false);
            return;
        }

        switch (mode) {
            case ANY_DEVICE:
                result = true;
                break;

            case RESTRICTED_DEVICES:
                result = hasAccessFor(project);
                if (!result) showBlockingError("Permission denied");
                break;

            case CODE_REQUIRED:
                result = isAccessCodeVerified();
                if (!result) {
                    // Order of fallbacks: a credential match, then a device ID must exist, then
                    // the stored access code is tried, and only after that is the user asked for a
                    // code.
                    if (!appSettings.hasDeviceId()) {
                        showBlockingError("Device ID not found");
                    } else if (matchesAccessCode(getStoredAccessCode())) {
                        result = true;
                    } else {
                        showAccessCodeDialog();
                    }
                }
                break;

            case REGISTER:
                if (isUserRegistered()) {
                    result = true;
                } else {
                    showRegister();
                }
                break;

            case CALCULATOR:
                showCalculator();
                break;

            default:
                break;
        }

        if (listener != null) listener.onAccessChecked(result);
    }

    /**
     * Replaces any open code-entry dialog. The new one receives the current status bar height and
     * reports back through AccessCodeCallback.
     */
    void showAccessCodeDialog() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment codeInputFragment = getSupportFragmentManager().findFragmentByTag(DialogKeys.ACCESS_CODE);
        if (codeInputFragment != null) {
            transaction.remove(codeInputFragment);
        }
        final UserIdScanFragment dialog = UserIdScanFragment.newInstance(getStatusBarHeight());
        dialog.setCallback(new AccessCodeCallback(this));
        dialog.show(transaction, DialogKeys.ACCESS_CODE);
    }

    /**
     * Logs the message with the title as the tag. It builds a dialog with only an OK button, wraps
     * the possibly null callback in a DialogCallback, and hands the dialog to showDialogMessage.
     */
    public void showDialogWithCallback(final String title, final String message, final DialogListener callback, boolean cancelable) {
        if (message != null) {
            Log.i(title, message);
        }

        final ProgressDialog dialog = new ProgressDialog(title, message);
        dialog.setButtons(EnumSet.of(ProgressOption.OK));
        dialog.setListener(new DialogCallback(this, callback));
        showDialogMessage(dialog);
    }

    /**
     * Turns navigation off even when there is no action bar to hide.
     */
    protected void hideActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setNavigationEnabled(false);
    }

    /**
     * Uses the app name as the title and an ErrorCallback for the OK button.
     */
    private void showBlockingError(String message) {
        ErrorCallback cb = new ErrorCallback(this);
        String windowTitle = getAppHost().getAppName();
        showDialogWithCallback(windowTitle, message, cb, false);
    }

    /**
     * With a typeface, a non-null translation gets the typeface span over its whole length, and
     * the condensed title keeps the plain text; a null translation becomes "". Without a typeface,
     * the translation is set as it is.
     */
    protected void setMenuItemText(final MenuItem menuItem, final String id, final Typeface typeface) {
        if (menuItem != null) {
            String menuTitle = translate(id);
            if (typeface != null) {
                if (menuTitle != null) {
                    final SpannableString spannableString = new SpannableString(menuTitle);
                    spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, spannableString.length(), 0);
                    menuItem.setTitle(spannableString);
                    menuItem.setTitleCondensed(menuTitle);
                    return;
                } else {
                    menuTitle = "";
                }
            }
            menuItem.setTitle(menuTitle);
        }
    }

    /**
     * Spans the whole current title with the typeface; without a typeface it sets the same title
     * again.
     */
    private void setMenuItemTypeface(final MenuItem menuItem, final Typeface typeface) {
        if (typeface != null) {
            final SpannableString spannableString = new SpannableString(menuItem.getTitle());
            spannableString.setSpan(new CustomTypefaceSpan(typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } else {
            menuItem.setTitle(menuItem.getTitle());
        }
    }

    /**
     * Closes the settings list and forwards the change to the settings fragment. The language hook
     * runs only when that fragment is attached and the key is "interface-language".
     */
    @Override
    public void onSettingChanged(final Setting setting) {
        hideSettingsList();
        final SettingsFragment settingsFragment = findSettingsFragment();
        if (settingsFragment != null) {
            settingsFragment.onSettingChanged(setting);
            final String key = setting.getKey();
            if (key != null && key.equals("interface-language")) {
                onLanguageChanged();
            }
        }
    }

    private SettingsFragment findSettingsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        if (fragment != null) {
            return (SettingsFragment) fragment;
        }
        return null;
    }

    /**
     * Building a new drawable from the constant state and mutating it means the white tint does
     * not change other users of the same resource.
     */
    protected Drawable getTintedDrawable(int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableId).getConstantState().newDrawable();
        drawable.mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    protected Typeface loadTypeface(final String key) {
        return getTypefaceLoader().getTypeface(getAppHost(), key, this);
    }

    protected String translate(final String text) {
        return Localizer.INSTANCE.localize(text);
    }

    protected void setAppHost(final AppContext appHost) {
        this.appHost = appHost;
    }

    protected void onContentShown() {
    }

    /** Shows the current content again, such as after the project changed. */
    public void refreshContent() {
    }

    /**
     * Both showRegister and showCalculator call this before adding to the container, so the layout
     * exists when the first screen is shown.
     */
    protected void ensureContentView() {
        if (!contentViewSet) {
            final View contentLayout = getContentLayout();
            setContentView(contentLayout);
            contentViewSet = true;
        }
    }

    /**
     * Returns false only when access is required, the fallback path applies and the typeface
     * loader's verify fails; in that case the load failure is also logged. Every other path
     * returns true. The accessGranted field is written only when app state exists.
     */
    protected boolean checkDeviceAccess() {
        if (appHost != null) {
            final AppState appState = getAppState();
            if (appState != null) {
                accessGranted = !appState.isAccessRequired();
                if (!accessGranted && shouldUseFallbackPermission()) {
                    TextStyler fontLoader = getTypefaceLoader();
                    accessGranted = fontLoader.verify(this, appHost);
                    if (!accessGranted) {
                        logLoadFailure();
                    }
                    return accessGranted;
                }
            }
        }
        return true;
    }

    protected boolean hasTransactionPin() {
        final String text = getTransactionPin();
        return PathUtils.isNotEmpty(text);
    }

    protected boolean isAccessGranted() {
        return accessGranted;
    }

    /**
     * Removes spaces from the entered code and compares it with the code computed for each known
     * device ID, stopping at the first match. For example, "12 34" matches a computed "1234".
     */
    boolean matchesAccessCode(final String accessCode) {
        boolean result = false;
        final SettingsStore appSettings = getAppSettings();
        if (PathUtils.isNotEmpty(accessCode) && appSettings.hasDeviceId()) {
            for (String deviceId : appSettings.getDeviceIds()) {
                String accessCode2 = computeAccessCode(deviceId);
                result = accessCode.replace(" ", "").equals(accessCode2);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * apply writes asynchronously, but later reads through the same preferences already see the
     * new value.
     */
    void storeAccessCode(final String accessCode) {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putString(PrefKeys.ACCESS_CODE, accessCode);
        preferencesEditor.apply();
    }

    /**
     * Tells the App the activity is resumed, then replays at most one parked permission result.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final App app = getApp();
        app.onActivityResumed();
        if (!app.hasPendingRequest()) return;

        final int requestCode = app.getPendingRequestCode();
        // Cleared before it is handled, so the same code is not replayed on the next resume.
        app.clearPendingRequest();
        handleRequestCode(requestCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        final App app = getApp();
        app.onActivityPaused();
    }

    /**
     * Only the first grant result is checked, and a denial is ignored. A grant that arrives while
     * the activity is not resumed is parked on the App until onResume.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        boolean result = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (result) {
            final App app = getApp();
            if (app.isActivityResumed()) {
                handleRequestCode(requestCode);
            } else {
                app.setPendingRequestCode(requestCode);
            }
        }
    }

}
