package org.renvaren.app.android.scripture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import app.base.ConnectivityUtils;
import app.base.HostActivity;
import app.lib.model.Project;
import app.lib.util.PathUtils;
import app.popup.BasePopup;
import app.ui.fragments.PinFragment;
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
