/*
 * Drives the main activity through Robolectric as a user would. It picks drawer or options-menu
 * items, feeds links to the web views' clients and clicks native buttons. It then checks pages,
 * evaluated scripts, preferences, window flags, started intents and logged analytics events. Each
 * test starts its own activity through Screens, and the Screens helpers idle the main looper after
 * each step so the asserts see finished work. Fragments are looked up by tag again after a step,
 * as with the value list fragment before each pick.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.click;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fields.FormFieldManager;
import app.sdk.core.android.common.App;
import core.model.fields.FieldItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Analytics events are reset before each test because the share test counts share_app events
     * over the whole log.
     */
    @Before
    public void setUp() {
        FirebaseAnalytics.reset();
    }

    /**
     * Returns the JavaScript most recently evaluated in the fragment's web view; the settings
     * tests read page updates from it.
     */
    private static String lastScript(Fragment fragment) {
        return shadowOf(Screens.webView(fragment.getView())).getLastEvaluatedJavascript();
    }

    @Test
    public void settingsAreToggledPickedAndApplied() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Settings);
        Fragment settings = fragment(activity, "Fragment-Settings");
        assertTrue(Screens.page(settings).contains("Не вимикати екран"));
        // A link of the form app:I-n picks settings item n. The checkbox at index 4 answers with
        // changeCheckbox(4, true) and turns on both the stored preference and the window's
        // keep-screen-on flag.
        click(settings, "app:I-4");
        assertEquals("changeCheckbox(4, true)", lastScript(settings));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("keep-screen-on", false));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Item 2 opens a separate value list fragment. Picking its entry 1 writes the summary back
        // into item 2 of the settings page and sets the colour theme.
        click(settings, "app:I-2");
        Fragment values = fragment(activity, "Fragment-Settings-List");
        assertTrue(Screens.page(values).contains("Нічна"));
        click(values, "app:L-1");
        assertEquals("changeSummary(2, 'Нічна')", lastScript(settings));
        assertEquals("Night", activity.getApp().getAppContext().getConfig().getColorTheme());
        // Items 1 and 0 are each followed by a pick from a fresh lookup of the list fragment.
        // Entry 2 of item 1 turns the window right-to-left, and entry 1 of item 0 leaves the
        // settings page in English.
        click(settings, "app:I-1");
        click(fragment(activity, "Fragment-Settings-List"), "app:L-2");
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        click(settings, "app:I-0");
        click(fragment(activity, "Fragment-Settings-List"), "app:L-1");
        assertTrue(Screens.page(fragment(activity, "Fragment-Settings")).contains("Keep the screen on"));
    }

    /**
     * The Quote variant gives a summary containing an apostrophe. It must reach the script
     * backslash-escaped inside the single-quoted argument, or the call would end the string early.
     */
    @Test
    @Config(application = VariantApp.Quote.class)
    public void summaryIsEscapedInThePageScript() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Settings);
        Fragment settings = fragment(activity, "Fragment-Settings");
        click(settings, "app:I-2");
        click(fragment(activity, "Fragment-Settings-List"), "app:L-1");
        // In Java source the doubled backslash stands for one, so the evaluated script is
        // changeSummary(2, 'Читач\'а').
        assertEquals("changeSummary(2, 'Читач\\'а')", lastScript(settings));
    }

    @Test
    public void shareSendsTheLinkOrTheApkFile() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Share);
        // The share screen's base layout holds a picture at child 0, the link button at child 1
        // and the APK button at child 2.
        ViewGroup layout = (ViewGroup) fragment(activity, "Fragment-Share").getView().findViewById(R.id.base_layout);
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        Button link = (Button) layout.getChildAt(1);
        assertEquals("ПОДІЛИТИСЯ ПОСИЛАННЯМ", link.getText().toString());
        link.performClick();
        // Screens.shared takes the next started activity, so each share must be read before the
        // next one is started.
        assertTrue(Screens.shared(activity).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=org.lanmero.bible.ukrainian"));
        layout.getChildAt(2).performClick();
        // The APK share first asks for storage write access. Robolectric's grantPermissions only
        // marks the permission as held, so the result callback is called by hand with request code
        // 203 to let the share go on.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(203, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("application/vnd.android.package-archive", Screens.shared(activity).getType());
        // The link share and the APK share each log one share_app event, hence the count of 2.
        long shares = FirebaseAnalytics.getLoggedEvents().stream().filter(event -> event.getName().equals("share_app")).count();
        assertEquals(2, shares);
    }

    @Test
    public void aboutLinksOpenAndPicturesShowInTheViewer() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_About);
        Fragment about = fragment(activity, "Fragment-About");
        // The about page is loaded from the assets by URL, so it is checked by its last loaded URL
        // rather than by Screens.page.
        assertEquals("file:///android_asset/about.html", shadowOf(Screens.webView(about.getView())).getLastLoadedUrl());
        // Phone, mail and web links go out as intents for other apps, while an app: link with a
        // picture path opens the in-app image viewer.
        click(about, "tel:+380000000000");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        click(about, "mailto:info@example.org");
        assertEquals("mailto:info@example.org", shadowOf(activity).getNextStartedActivity().getDataString());
        click(about, "app:pictures/sample.png");
        View viewer = fragment(activity, "Fragment-Image").getView();
        assertNotNull(((ImageView) viewer.findViewById(R.id.imgView)).getDrawable());
        Screens.open(activity, R.id.Menu_Contents);
        Fragment contents = fragment(activity, "Fragment-Contents");
        // A web link on the contents page also leaves the app, with the same URL as the intent's
        // data.
        click(contents, "https://example.org/books");
        assertEquals("https://example.org/books", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(application = VariantApp.Register.class)
    public void fieldsGetEditViewsWhenResourcesAreReleased() {
        // The activity is built here without Screens.start and then paused, stopped and destroyed.
        // The field manager must still hand out a working edit view for the field afterwards, and
        // text typed there must reach the field item.
        org.robolectric.android.controller.ActivityController<AppMainActivity> controller =
                org.robolectric.Robolectric.buildActivity(AppMainActivity.class).setup();
        App app = (App) controller.get().getApplication();
        FieldItem name = app.getAppContext().getConfig().getFields().get(0);
        controller.pause().stop().destroy();
        EditText view = ((FormFieldManager) app.getFieldManager()).getView(name);
        view.setText("Ann");
        assertEquals("Ann", name.getText());
    }

    @Test
    public void textAppearanceStoresSizeAndTheme() {
        AppMainActivity activity = Screens.start();
        // The text menu item opens a popup window, which the shadow application keeps as its
        // latest one.
        shadowOf(activity).clickMenuItem(R.id.Menu_Text);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        float density = activity.getResources().getDisplayMetrics().density;
        // The popup is at least 100 dp tall. Its window x offset equals screen width minus popup
        // width, which places it against the right edge.
        assertTrue(popup.getHeight() >= 100 * density);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth - popup.getWidth(), ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).x);
        SeekBar size = popup.getContentView().findViewById(R.id.text_size);
        // The size bar maps sizes 14 to 32 onto progress 0 to 18. Progress 6 gives 14 + 6 = 20,
        // which is stored as text-size and appears as font-size:20px in the current chapter page.
        assertEquals(32 - 14, size.getMax());
        size.setProgress(6);
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(activity).getInt("text-size", 0));
        android.support.v4.view.ViewPager reader = fragment(activity, "Fragment-Reader").getView().findViewById(R.id.reader_pager);
        Fragment chapter = ((org.renvaren.app.android.scripture.adapters.ChapterPagerAdapter) reader.getAdapter()).getCurrentFragment();
        assertTrue(Screens.page(chapter).contains("font-size:20px"));
        // The second child of the popup's inner view holds the two theme buttons. The second
        // button picks the night theme, and the open chapter page then carries the night text
        // colour.
        ViewGroup themes = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.insideView)).getChildAt(1);
        assertEquals(2, themes.getChildCount());
        themes.getChildAt(1).performClick();
        assertEquals("Night", activity.getApp().getAppContext().getConfig().getColorTheme());
        assertTrue(Screens.page(chapter).contains("color:#E0E0E0"));
    }
}
