/*
 * Robolectric tests of the registration gate under VariantApp.Register: filling the form, the
 * required-field check, and failures of the connection check, the Firebase sign-in and the
 * database write. setUp resets Firebase Auth and Database, grants the network-state permission,
 * and starts a local HTTP server that answers every path with 204. start(true) points
 * ConnectionChecker's probe at that server and start(false) sets it to null, so the internet check
 * succeeds or fails without a real network. submit clicks an app: link and polls until the
 * expected text or a message dialog appears.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.click;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.sdk.core.android.common.App;
import app.ui.util.ConnectionChecker;

@RunWith(RobolectricTestRunner.class)
@Config(application = VariantApp.Register.class)
public class RegistrationTest {
    private HttpServer internet;

    @Before
    public void setUp() throws Exception {
        // Resets both Firebase entry points so sign-in counts and stored values from other tests
        // don't carry over.
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        // Lets the app read network state during its connection check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Port 0 lets the system choose a free port, read back in start(); a backlog of 0 means
        // the system default.
        internet = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        internet.createContext("/", exchange -> {
            // A response length of -1 means no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        internet.start();
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting on open exchanges, so the port is freed for the next
        // test.
        internet.stop(0);
    }

    private static Fragment form(AppMainActivity activity) {
        return fragment(activity, "Fragment-Users-Register");
    }

    /** Starts the app; the internet check asks this machine's server, or nobody. */
    private AppMainActivity start(boolean online) {
        AppMainActivity activity = Screens.start();
        // The port is the one the system picked in setUp.
        ConnectionChecker.setProbeUrl(online ? "http://localhost:" + internet.getAddress().getPort() + "/" : null);
        return activity;
    }

    /** Clicks the link, then waits for the internet check's answer to reach the screen. */
    private static void submit(AppMainActivity activity, String link, String expected) throws InterruptedException {
        Fragment form = form(activity);
        click(form, link);
        // Ends once the expected text shows on the form or any message dialog appears, after at
        // most 100 rounds of 30 ms; with expected null, only a dialog ends it early.
        for (int i = 0; i < 100 && !((expected != null && Screens.page(form).contains(expected)) || fragment(activity, "Fragment-Message") != null); i++) {
            Thread.sleep(30);
            Screens.idle();
        }
    }

    @Test
    public void registeredUserOpensTheAppFromTheNextStart() throws Exception {
        AppMainActivity activity = start(true);
        Fragment form = form(activity);
        assertTrue(Screens.page(form).contains("input-town"));
        // Both fields travel in the link's query; the thank-you text shows the sign-in and write
        // both succeeded.
        submit(activity, "app:submit?input-name=Ann&input-town=Kyiv", "Дякуємо за реєстрацію.");
        // The stored user id keys the record under users/ and appears in the analytics log line.
        String userId = PreferenceManager.getDefaultSharedPreferences(activity).getString("registered-user-id", "");
        Map<?, ?> record = (Map<?, ?>) FirebaseDatabase.getValue("users/" + userId);
        assertEquals("Ann", record.get("name"));
        assertEquals("Kyiv", record.get("town"));
        assertTrue(ShadowLog.getLogsForTag("AB-Analytics").stream().anyMatch(log -> log.msg.contains("user=" + userId)));
        // Continue opens the app, and the next start shows no form.
        click(form, "app:continue");
        assertTrue(((App) RuntimeEnvironment.getApplication()).isFeatureEnabled());
        assertNull(form(Screens.start()));
    }

    @Test
    public void missingRequiredFieldIsNamed() {
        AppMainActivity activity = start(true);
        // Only the town is given, so the message names the missing name field.
        click(form(activity), "app:submit?input-town=Lviv");
        assertTrue(Screens.message(activity).contains("Please complete the following fields to continue: Ім'я"));
    }

    @Test
    public void offlineRegistrationAsksForAConnection() throws Exception {
        AppMainActivity activity = start(false);
        submit(activity, "app:submit?input-name=Ann", null);
        assertTrue(Screens.message(activity).contains("internet connection"));
        // The sign-in count stays 0, since no sign-in is tried once the connection check fails.
        assertEquals(0, FirebaseAuth.getSignInCount());
    }

    @Test
    public void failedSignInAndWriteShowTheirMessages() throws Exception {
        AppMainActivity activity = start(true);
        // Only the next sign-in fails; after dismissing, the write failure set next makes the
        // second submit fail at the database step instead, leaving nothing under users.
        FirebaseAuth.failNextSignIn("no server");
        submit(activity, "app:submit?input-name=Ann", null);
        assertTrue(Screens.message(activity).contains("unable to sign in"));
        FirebaseDatabase.setWriteFailure("denied");
        activity.dismissMessageDialog();
        Screens.idle();
        submit(activity, "app:submit?input-name=Ann", null);
        assertTrue(Screens.message(activity).contains("unable to add this information"));
        assertNull(FirebaseDatabase.getValue("users"));
    }
}
