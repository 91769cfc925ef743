package org.renvaren.app.android.scripture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.base.ConnectivityUtils;
import app.base.HostActivity;
import app.lib.model.Project;
import app.lib.model.RegistrationStep;
import app.lib.util.PathUtils;
import app.popup.BasePopup;
import app.ui.fragments.PinFragment;
import app.ui.fragments.RegistrationScreen;
import app.ui.fragments.UsersExportFragment;
import org.lanmero.bible.ukrainian.R;
import org.renvaren.app.android.common.components.AccessListener;

/**
 * The main screen: an action bar, a drawer with the app's menu and the content. At start it checks
 * the trial, the device and the access mode of the definition, asks for the PIN when the
 * definition sets one, and then shows the content.
 */
public abstract class BaseMainActivity extends HostActivity
        implements AccessListener, PinFragment.PinListener, BasePopup.PopupListener {
    static final String INTRO_SHOWN = "intro-shown";
    private static final String USERS = "Fragment-Users";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppHost(getApp().getAppContext());
        if (getAppHost().getConfig().getFeatures().getBoolean("show-intro") && !getPreferences().getBoolean(INTRO_SHOWN, false)
                && getIntroClass() != null) {
            startActivity(new Intent(this, getIntroClass()));
            finish();
            return;
        }
        ensureContentView();
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getAppHost().getAppName());
        navigationView.setNavigationItemSelectedListener(item -> onDrawerItemSelected(item));
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            setMenuItemText(menu.getItem(i), getResources().getResourceEntryName(menu.getItem(i).getItemId()), null);
        }
        boolean codeRequired = getProject().getStep() == RegistrationStep.CODE_REQUIRED;
        menu.findItem(R.id.Menu_Add_User).setVisible(codeRequired);
        menu.findItem(R.id.Menu_Users).setVisible(codeRequired);
        applyDrawerFonts(navigationView);
        applyLayoutDirection();
        updateKeepScreenOn();
        checkTrialPeriod();
        // An expired trial that stops the app goes no further than its message.
        boolean trialOver = getAppHost().getModel().isTrialNotified() && getAppHost().getModel().getTrialPeriod().exitOnExpiry();
        if (isFinishing() || trialOver || !checkDeviceAccess()) {
            return;
        }
        checkPermissions(this);
    }

    @Override
    protected View getContentLayout() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected int getContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected ConnectivityUtils createRouter() {
        return new ConnectivityUtils(getApp());
    }

    @Override
    protected SharedPreferences getPreferences() {
        return getApp().getPreferences();
    }

    /** The device may open the app: the PIN is asked for when the definition sets one. */
    @Override
    public void onAccessChecked(boolean granted) {
        if (!granted) {
            return;
        }
        String pin = getProject().getPin();
        if (PathUtils.isNotEmpty(pin) && !hasTransactionPin()) {
            showPinEntry(pin.length());
        } else {
            showContent();
        }
    }

    private Project getProject() {
        return getAppHost().getConfig().getSecurity();
    }

    /** The calculator's equals: the definition's PIN opens the app, anything else is a sum. */
    @Override
    public void onSubmit(String expression) {
        if (expression.equals(getProject().getPin())) {
            clearFragments();
            showContent();
        }
    }

    @Override
    public void onPinAccepted(int nextPage) {
        getSupportFragmentManager().popBackStack();
        clearTransactionPin();
        showContent();
    }

    @Override
    public void onTooManyAttempts() {
        finish();
    }

    @Override
    protected void onFragmentsCleared() {
        dismissLoading();
    }

    protected void showContent() {
        getApp().setFeatureEnabled(true);
        unlockDrawer();
        onContentShown();
    }

    @Override
    public void onValueChanged(int newValue) {
        getAppHost().getModel().getPrefs().putInt("text-size", newValue);
        refreshContent();
    }

    @Override
    public void onItemSelected() {
        refreshContent();
    }

    protected boolean onDrawerItemSelected(MenuItem item) {
        closeDrawer();
        if (!getApp().isFeatureEnabled()) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.Menu_Home) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.Menu_Add_User) {
            showAddUser();
        } else if (id == R.id.Menu_Users) {
            showFragment(UsersExportFragment.newInstance(), USERS);
        }
        invalidateOptionsMenu();
        return true;
    }

    /** The registration form, where an admin adds a user and gets the user's access code. */
    private void showAddUser() {
        RegistrationScreen form = RegistrationScreen.create();
        form.setCallback(new RegistrationScreen.UsersAddCallback() {
            @Override
            public String getAccessCode(String deviceId) {
                return computeAccessCode(deviceId);
            }

            @Override
            public void onCancel() {
                getSupportFragmentManager().popBackStack();
            }
        });
        showFragment(form, "Fragment-Users-Register");
    }

    /** While the users list is shown, the action bar offers to share it. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getSupportFragmentManager().findFragmentByTag(USERS) != null) {
            getMenuInflater().inflate(R.menu.users, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.Menu_Share_Users) {
            ((UsersExportFragment) getSupportFragmentManager().findFragmentByTag(USERS)).exportUsers();
            return true;
        }
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
