/*
 * Runs the Admin variant of the app, where this device acts as the administrator that registers
 * users and hands out access codes. Each test fixes the device's Android id before the activity
 * starts, so the admin id stored with users, logged with events and shared in messages can be
 * checked by value. Users are added by feeding the register form a submit link. The data store,
 * the access code dialog, the users page and the shared CSV file are then read back.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.click;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.core.android.common.App;
import app.lib.users.UserProfile;
import com.google.firebase.analytics.FirebaseAnalytics;

@RunWith(RobolectricTestRunner.class)
@Config(application = VariantApp.Admin.class)
public class UsersTest {
    @Before
    public void setUp() {
        FirebaseAnalytics.reset();
        // The id is set before each test starts its activity, which then uses it as the admin id.
        // A test may overwrite it again before calling Screens.start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "admin-device");
    }

    @Test
    public void adminAddsAUserAndSharesTheAccessCode() {
        AppMainActivity activity = Screens.start();
        assertTrue(Screens.menuItem(activity, R.id.Menu_Add_User).isVisible());
        Screens.open(activity, R.id.Menu_Add_User);
        Fragment form = fragment(activity, "Fragment-Users-Register");
        assertTrue(Screens.page(form).contains("device-id"));
        // The submit link carries the form fields as query parameters. The code dialog then shows
        // the access code as four pairs of digits in a heading.
        click(form, "app:submit?device-id=new-device&input-name=Olena");
        Fragment codeDialog = fragment(activity, "Fragment-Users-Show-Access-Code");
        String page = Screens.page(codeDialog);
        assertTrue(page, page.matches("(?s).*<h2>[0-9]{2} [0-9]{2} [0-9]{2} [0-9]{2}</h2>.*"));
        List<UserProfile> users = ((App) RuntimeEnvironment.getApplication()).getDataStore().getUserList();
        assertEquals("Olena", users.get(0).getFields().get("name"));
        // The new user keeps the entered name and the admin id taken from the Android id, and the
        // add_user event carries the same id.
        assertEquals("admin-device", users.get(0).getAdminId());
        FirebaseAnalytics.LoggedEvent added = FirebaseAnalytics.getLoggedEvents().stream()
                .filter(event -> event.getName().equals("add_user")).findFirst().get();
        assertEquals("admin-device", added.getParams().getString("addUserAdminId"));
        click(codeDialog, "app:SHARE");
        assertTrue(Screens.shared(activity).getStringExtra(Intent.EXTRA_TEXT).startsWith("Code: "));
    }

    @Test
    public void algorithmsAAndBGiveDifferentCodesPerDevice() {
        AppMainActivity activity = Screens.start();
        // Switching the access-code-algorithm setting to B changes the code for the same device.
        // Both algorithms give eight digits, and B depends on the device id but ignores spaces
        // around it.
        String a = activity.computeAccessCode("new-device");
        ((App) RuntimeEnvironment.getApplication()).getAppContext().getConfig().getSecurity().getSettings().put("access-code-algorithm", "B");
        String b = activity.computeAccessCode("new-device");
        assertTrue(a.matches("[0-9]{8}") && b.matches("[0-9]{8}"));
        assertNotEquals(a, b);
        assertNotEquals(b, activity.computeAccessCode("other-device"));
        assertEquals(b, activity.computeAccessCode(" new-device "));
    }

    @Test
    public void usersListIsSharedAsCsv() {
        AppMainActivity activity = Screens.start();
        Screens.open(activity, R.id.Menu_Add_User);
        // %2C and + decode to a comma and a space, giving a name that the CSV must quote.
        click(fragment(activity, "Fragment-Users-Register"), "app:submit?device-id=d1&input-name=Ann%2C+B");
        Screens.idle();
        Screens.open(activity, R.id.Menu_Users);
        assertTrue(Screens.page(fragment(activity, "Fragment-Users")).contains("Ann, B"));
        shadowOf(activity).clickMenuItem(R.id.Menu_Share_Users);
        Intent shared = Screens.shared(activity);
        assertEquals("text/csv", shared.getType());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("users.csv"));
        String csv = new String(readShared(activity));
        // The file starts with the header row, rows end with CRLF, and the name containing a comma
        // is wrapped in double quotes.
        assertTrue(csv, csv.startsWith("name,deviceId,adminId,time\r\n\"Ann, B\",,admin-device,"));
    }

    /**
     * Reads the shared file from the cache's shared folder; an I/O error fails the test as an
     * assertion error.
     */
    private static byte[] readShared(AppMainActivity activity) {
        try {
            return java.nio.file.Files.readAllBytes(new java.io.File(activity.getCacheDir(), "shared/users.csv").toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void accessCodeDialogSharesThisDevicesId() {
        // Overrides the id set in setUp before the activity starts, so the access code dialog
        // found right after start shares this id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        AppMainActivity activity = Screens.start();
        click(fragment(activity, "Fragment-Users-Input-Access-Code"), "app:SHARE");
        assertEquals("ID: device-9", Screens.shared(activity).getStringExtra(Intent.EXTRA_TEXT));
    }
}
