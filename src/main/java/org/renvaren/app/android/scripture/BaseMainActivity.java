/*
 * The main reading screen. On create it may hand off once to the intro activity. Otherwise it
 * fills the drawer with the fixed menu plus one item per book collection, localizes texts, and
 * runs the trial, device and permission checks. onAccessChecked then leads either to the PIN entry
 * or to showContent. showContent turns on the app's feature flag, which onDrawerItemSelected and
 * onCreateOptionsMenu check before offering anything. The content frame holds a ReaderFragment or
 * a SongsFragment under the READER tag. Song, verse, collection and search navigation replace it,
 * and the session's current book and chapter carry the position between them.
 */
package org.renvaren.app.android.scripture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import app.base.ConnectivityUtils;
import app.base.HostActivity;
import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.android.common.AppServices;
import app.lib.messages.MessageInfo;
import app.lib.model.Project;
import app.lib.model.RegistrationStep;
import app.lib.util.PathUtils;
import app.popup.BasePopup;
import app.ui.fragments.PinFragment;
import app.reader.base.lib.config.model.LocaleMap;
import app.reader.base.lib.scripture.model.BookCollection;
import app.reader.base.lib.scripture.model.BookType;
import app.reader.base.lib.scripture.model.Library;
import lib.app.core.common.scripture.model.Reference;
import lib.app.core.common.scripture.model.Book;
import app.sdk.core.android.common.SettingsController;
import app.ui.fragments.RegistrationScreen;
import app.ui.fragments.ShareFragment;
import app.ui.fragments.UsersExportFragment;
import org.lanmero.bible.ukrainian.R;
import org.renvaren.app.android.common.components.AccessListener;
import org.renvaren.app.android.common.components.DialogListener;
import org.renvaren.app.android.scripture.fragments.AboutFragment;
import org.renvaren.app.android.scripture.fragments.AnnotationListFragment;
import org.renvaren.app.android.scripture.fragments.ContentsFragment;
import org.renvaren.app.android.scripture.fragments.SearchFragment;
import org.renvaren.app.android.scripture.fragments.SongsFragment;
import org.renvaren.app.android.scripture.fragments.LayoutsFragment;
import org.renvaren.app.android.scripture.fragments.ReaderFragment;
import org.renvaren.app.android.scripture.fragments.ReaderSettingsFragment;
import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;

/**
 * The main screen: an action bar, a drawer with the app's menu and the content. At start it checks
 * the trial, the device and the access mode of the definition, asks for the PIN when the
 * definition sets one, and then shows the content.
 */
public abstract class BaseMainActivity extends HostActivity
        implements AccessListener, PinFragment.PinListener, BasePopup.PopupListener, SettingsController.Listener,
        AppServices.MessageListener, SongsFragment.SongOpener, SearchView.OnQueryTextListener {
    /**
     * Package-private because BaseIntroActivity sets it when its OK button is pressed.
     */
    static final String INTRO_SHOWN = "intro-shown";
    private static final String USERS = "Fragment-Users";
    /**
     * Tag of the content fragment, reader or song list; getReader finds it by this tag.
     */
    private static final String READER = "Fragment-Reader";
    /** The drawer's group of the book collections, whose items are their positions plus one. */
    private static final int COLLECTIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppHost(getApp().getAppContext());
        // The intro is shown only when the definition's "show-intro" feature is on, it was not
        // shown before, and the subclass names an intro class.
        if (getAppHost().getConfig().getFeatures().getBoolean("show-intro") && !getPreferences().getBoolean(INTRO_SHOWN, false)
                && getIntroClass() != null) {
            startActivity(new Intent(this, getIntroClass()));
            finish();
            // Returning here skips the whole setup, because the activity is finishing.
            return;
        }
        if (savedInstanceState == null) {
            // A new start has no PIN entry open: the PIN is asked for again.
            clearTransactionPin();
        }
        // Must come before findViewById, which looks up views in this content view.
        ensureContentView();
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                return onDrawerItemSelected(item);
            }
        });
        Menu menu = navigationView.getMenu();
        List<BookCollection> collections = ((Library) getAppHost()).getBookCollections();
        // Each collection gets id position plus one and order position. For example, the third
        // collection is id 3 and order 2, and onDrawerItemSelected maps id 3 back to index 2.
        for (int i = 0; i < collections.size(); i++) {
            menu.add(COLLECTIONS, i + 1, i, collections.get(i).getNames().get(LocaleMap.DEFAULT_LANG));
        }
        // applyTexts skips the COLLECTIONS group, because those items already carry the collection
        // names, not resource keys.
        applyTexts();
        // Users are added only on a device that the definition lists by its own id, not one let in by a code.
        String deviceId = getApp().getSettingsStore().getDeviceId();
        // Also requires the registration step CODE_REQUIRED and a non-empty device id; otherwise
        // both user items stay hidden.
        boolean listedDevice = getProject().getStep() == RegistrationStep.CODE_REQUIRED && PathUtils.isNotEmpty(deviceId)
                && getProject().getCredentials().findById(deviceId) != null;
        menu.findItem(R.id.Menu_Add_User).setVisible(listedDevice);
        menu.findItem(R.id.Menu_Users).setVisible(listedDevice);
        menu.findItem(R.id.Menu_About).setVisible(getAppHost().getAbout().isEnabled());
        // Contents appears only when the library's contents has a file name.
        menu.findItem(R.id.Menu_Contents).setVisible(PathUtils.isNotEmpty(((Library) getAppHost()).getContents().getFilename()));
        // Registers this activity for settings changes and incoming messages before any check can
        // end the setup.
        getApp().getSettingsController().setListener(this);
        getApp().getServices().setMessageListener(this);
        applyLayoutDirection();
        updateKeepScreenOn();
        // The trial check runs first; it may finish the activity or mark the trial as notified,
        // which the lines below read.
        checkTrialPeriod();
        // An expired trial that stops the app goes no further than its message.
        boolean trialOver = getAppHost().getModel().isTrialNotified() && getAppHost().getModel().getTrialPeriod().exitOnExpiry();
        // No permission request follows when the activity is finishing, the trial has stopped the
        // app, or checkDeviceAccess returns false.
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
        // On denial nothing is shown: the drawer stays without content.
        if (!granted) {
            return;
        }
        String pin = getProject().getPin();
        // With a PIN such as "1234", the entry is opened for its length, 4.
        if (PathUtils.isNotEmpty(pin)) {
            // A PIN entry that is open already has been restored with the activity.
            if (!hasTransactionPin()) {
                // Without this check, a restored activity would add a second PIN entry on top of
                // the restored one.
                showPinEntry(pin.length());
            }
        } else {
            showContent();
        }
    }

    private Project getProject() {
        // The Project holding PIN, registration step and credentials is the security section of
        // the config.
        return getAppHost().getConfig().getSecurity();
    }

    /** The calculator's equals: the definition's PIN opens the app, anything else is a sum. */
    @Override
    public void onSubmit(String expression) {
        // An exact string match. For example, with PIN "2580", entering 2580 and equals opens the
        // content, and any other expression does nothing here.
        if (expression.equals(getProject().getPin())) {
            // The screens shown before the content are removed first, so they do not stay under
            // the reader.
            clearFragments();
            showContent();
        }
    }

    @Override
    public void onPinAccepted(int nextPage) {
        // The PIN entry is popped and its stored state cleared, so a later restart does not treat
        // it as still open.
        getSupportFragmentManager().popBackStack();
        clearTransactionPin();
        showContent();
    }

    @Override
    public void onTooManyAttempts() {
        // Too many wrong PINs close the activity.
        finish();
    }

    @Override
    protected void onFragmentsCleared() {
        dismissLoading();
    }

    protected void showContent() {
        // The feature flag is set before anything else; drawer items and content menu items check
        // it.
        getApp().setFeatureEnabled(true);
        unlockDrawer();
        showBook();
        trackScreen("Main");
        onContentShown();
        // Rebuilds the options menu, which now gets the text, chapter and search items because the
        // flag is on.
        invalidateOptionsMenu();
    }

    private void trackScreen(String name) {
        AnalyticsTracker tracker = getApp().getAnalytics();
        // Nothing is tracked without a tracker or when the definition's analytics are off.
        if (tracker != null && getAppHost().getConfig().getAnalytics().isEnabled()) {
            tracker.trackScreenView(new AnalyticsEventScreenView(name));
        }
    }

    @Override
    protected void showFragment(Fragment fragment, String tag) {
        // Each fragment shown this way is tracked under its tag, for example "Fragment-Layouts".
        trackScreen(tag);
        super.showFragment(fragment, tag);
    }

    /** The edit views of the definition's fields are bound anew for the next screen. */
    @Override
    protected void onDestroy() {
        // Field bindings are renewed before the base class tears down.
        rebindFields();
        super.onDestroy();
    }

    @Override
    public void onSettingsApplied() {
        // A settings change reapplies screen-on and layout direction without rebuilding the
        // activity.
        updateKeepScreenOn();
        applyLayoutDirection();
    }

    @Override
    protected void onLanguageChanged() {
        applyTexts();
    }

    /** The app's name in the action bar and the drawer's items in the interface language. */
    private void applyTexts() {
        getSupportActionBar().setTitle(getAppHost().getAppName());
        Menu menu = navigationView.getMenu();
        // Each non-collection item's text key is its resource entry name. For example, the item
        // with id Menu_Home uses the key "Menu_Home".
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() != COLLECTIONS) {
                setMenuItemText(menu.getItem(i), getResources().getResourceEntryName(menu.getItem(i).getItemId()), null);
            }
        }
        // Fonts are applied after the texts are set.
        applyDrawerFonts(navigationView);
    }

    /** A message for the reader, such as a push message, is shown; closing it dismisses it. */
    @Override
    public void onMessage(final MessageInfo message) {
        showDialogWithCallback(message.getTitle(), message.getText(), new DialogListener() {
            @Override
            public void onClose() {
                // The message is marked dismissed only when the dialog closes.
                message.setDismissed(true);
            }
        }, true);
    }

    private BaseApplication getReadingApp() {
        return (BaseApplication) getApp();
    }

    /** The session's book: a song book as its list of songs, any other in the reader. */
    private void showBook() {
        Book book = getReadingApp().getScriptureSession().getCurrentBook();
        // A null current book counts as non-song and gets the reader.
        boolean songs = book != null && book.getType() == BookType.SONG;
        // commitAllowingStateLoss lets the replace run after the state is saved, where commit
        // would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), songs ? new SongsFragment() : new ReaderFragment(), READER).commitAllowingStateLoss();
    }

    @Override
    public void openSong(Book book, int number) {
        // A song's number is stored as the session's chapter number.
        getReadingApp().getScriptureSession().setCurrent(book, number);
        // commitNow puts the reader in place at once, so openVerse can call getReader on the next
        // line.
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), new ReaderFragment(), READER).commitNow();
    }

    /** Opens the verse of a search result in the reader. */
    @Override
    public void openVerse(Reference reference) {
        // Clears the whole back stack, including the search results, so the reader is the visible
        // screen.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        openSong(reference.getBook(), reference.getChapter().getNumber());
        getReader().goTo(reference.getBook(), reference.getChapter().getNumber(), reference.getVerse(), 0);
    }

    /** Searches the books for the text of the action bar's search field. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        BaseApplication app = getReadingApp();
        // Each book not yet loaded is loaded here, so every book has its chapters before the
        // session searches.
        for (BookCollection collection : app.getLibrary().getBookCollections()) {
            for (Book book : collection.getBooks()) {
                app.getBookRepository().update(collection, book);
            }
        }
        if (app.getScriptureSession().search(query).isEmpty()) {
            showInfoDialog("", translate("Search_No_Results"));
        } else {
            showFragment(new SearchFragment(), "Fragment-Search");
        }
        // Returning true marks the submission as handled by the listener.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }

    /** The reader, or null while the content shows a song book's list. */
    private ReaderFragment getReader() {
        Fragment content = getSupportFragmentManager().findFragmentByTag(READER);
        // instanceof is false for null too, so a missing fragment also gives null.
        return content instanceof ReaderFragment ? (ReaderFragment) content : null;
    }

    /** The reader shows its chapters again, in the current styles, layout and text size. */
    @Override
    public void refreshContent() {
        // Does nothing while the song list is shown.
        if (getReader() != null) {
            getReader().refresh();
        }
    }

    @Override
    public void onValueChanged(int newValue) {
        // The size is stored under "text-size", the key showTextAppearance reads back.
        getAppHost().getModel().getPrefs().putInt("text-size", newValue);
        refreshContent();
    }

    @Override
    public void onItemSelected() {
        refreshContent();
    }

    protected boolean onDrawerItemSelected(MenuItem item) {
        closeDrawer();
        // Until the content is shown, an item only closes the drawer, and false leaves it
        // unselected.
        if (!getApp().isFeatureEnabled()) {
            return false;
        }
        int id = item.getItemId();
        // Collection items map back to the list index by id minus one.
        if (item.getGroupId() == COLLECTIONS) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Opens the collection's first book; get(0) throws when the collection has no books.
            Book first = ((Library) getAppHost()).getBookCollections().get(id - 1).getBooks().get(0);
            // The book is loaded before it becomes current, so its chapters and preamble flag are
            // in place.
            getReadingApp().getBookRepository().update(first.getCollection(), first);
            // A book with a preamble opens at its hidden chapter 0, any other at chapter 1.
            getReadingApp().getScriptureSession().setCurrent(first, first.hasPreamble() ? 0 : 1);
            showBook();
        } else if (id == R.id.Menu_Bookmarks || id == R.id.Menu_Highlights || id == R.id.Menu_Notes) {
            int type = id == R.id.Menu_Bookmarks ? 60 : id == R.id.Menu_Highlights ? 61 : 62;
            showFragment(AnnotationListFragment.newInstance(type), "Fragment-Annotations");
        } else if (id == R.id.Menu_Layouts) {
            showFragment(new LayoutsFragment(), "Fragment-Layouts");
        } else if (id == R.id.Menu_Home) {
            // Home pops the whole back stack, back to the content.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.Menu_Add_User) {
            showAddUser();
        } else if (id == R.id.Menu_Users) {
            showFragment(UsersExportFragment.newInstance(), USERS);
        } else if (id == R.id.Menu_Settings) {
            showFragment(new ReaderSettingsFragment(), "Fragment-Settings");
        } else if (id == R.id.Menu_Share) {
            showFragment(new ShareFragment(), "Fragment-Share");
        } else if (id == R.id.Menu_About) {
            trackScreen("About");
            // About is a dialog fragment shown outside showFragment, so it is tracked here
            // instead.
            AboutFragment.newInstance(getActionBarHeight()).show(getSupportFragmentManager(), "Fragment-About");
        } else if (id == R.id.Menu_Contents) {
            showFragment(new ContentsFragment(), "Fragment-Contents");
        }
        // The options menu is rebuilt, so items that depend on the shown fragment, such as sharing
        // users, follow the change.
        invalidateOptionsMenu();
        return true;
    }

    /** The registration form, where an admin adds a user and gets the user's access code. */
    private void showAddUser() {
        RegistrationScreen form = RegistrationScreen.create();
        form.setCallback(new RegistrationScreen.UsersAddCallback() {
            @Override
            public String getAccessCode(String deviceId) {
                // The code is derived from the entered device id by computeAccessCode.
                return computeAccessCode(deviceId);
            }

            @Override
            public void onCancel() {
                // Cancel pops the form and returns to the screen beneath it.
                getSupportFragmentManager().popBackStack();
            }
        });
        showFragment(form, "Fragment-Users-Register");
    }

    /** While the users list is shown, the action bar offers to share it. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Content items are offered only after showContent has enabled the features.
        if (getApp().isFeatureEnabled()) {
            getMenuInflater().inflate(R.menu.main, menu);
            setMenuItemText(menu.findItem(R.id.Menu_Text), "Menu_Text", null);
            setMenuItemText(menu.findItem(R.id.Menu_Chapter), "Menu_Chapter", null);
            setMenuItemText(menu.findItem(R.id.Menu_Search), "Menu_Search", null);
            ((SearchView) menu.findItem(R.id.Menu_Search).getActionView()).setOnQueryTextListener(this);
        }
        // The share-users item is added only while the users list is in the fragment manager.
        if (getSupportFragmentManager().findFragmentByTag(USERS) != null) {
            getMenuInflater().inflate(R.menu.users, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** The text appearance popup under the action bar, at the current text size. */
    protected void showTextAppearance() {
        TextAppearancePopup popup = new TextAppearancePopup(this, getAppHost(), getWindow().getDecorView());
        // Without a stored size, the definition's minimum value is used.
        popup.setCurrentValue(getAppHost().getModel().getPrefs().getInt("text-size", getAppHost().getConfig().getMinValue()));
        popup.setTopOffset(getActionBarHeight());
        popup.showPopup(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.Menu_Chapter) {
            // The chapter picker works only while the reader is shown; with the song list the item
            // does nothing.
            if (getReader() != null) {
                getReader().showChapterPicker();
            }
            return true;
        }
        if (item.getItemId() == R.id.Menu_Text) {
            showTextAppearance();
            return true;
        }
        // This item exists only while the users fragment is present, so the lookup on the next
        // line finds it.
        if (item.getItemId() == R.id.Menu_Share_Users) {
            ((UsersExportFragment) getSupportFragmentManager().findFragmentByTag(USERS)).exportUsers();
            return true;
        }
        // The drawer toggle handles the home button and opens or closes the drawer.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
