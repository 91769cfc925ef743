/*
 * Robolectric tests of the gates the app can put in front of its main screen, each picked by a
 * VariantApp application class in @Config. The cases are no gate, an expired trial, a native font
 * library, a device list, an access code, registration, a calculator that opens on a PIN, and a
 * PIN pad. Each test starts the main activity through Screens, works the gate's fragment found by
 * its tag, and checks App.isFeatureEnabled to see whether the user got through. Several tests
 * start the activity a second time to see what the gate remembers between starts.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.click;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.lanmero.bible.ukrainian.Screens.message;
import static org.lanmero.bible.ukrainian.Screens.page;

import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.sdk.core.android.common.App;
import org.renvaren.app.lib.common.nativelib.NativeLibLoader;

@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    private static App app() {
        // The running application, whichever VariantApp class @Config chose, read as an App so
        // tests can ask whether features are enabled.
        return (App) RuntimeEnvironment.getApplication();
    }

    private static void setDeviceId(String id) {
        // Writes ANDROID_ID into the shadow secure settings; the device-list and code gates are
        // checked against this value, and the code dialog displays it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void startOpensMainScreen() {
        AppMainActivity activity = Screens.start();
        // With no gate, features are on at once and the main screen opens on the first book, its
        // name as the title.
        assertTrue(app().isFeatureEnabled());
        assertEquals("Йона", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    @Config(application = VariantApp.Trial.class)
    public void expiredTrialShowsItsMessageAndExits() {
        AppMainActivity activity = Screens.start();
        // This trial variant has already expired, so the message shows at start and features stay
        // off.
        assertTrue(message(activity).contains("Пробний період закінчився."));
        assertFalse(app().isFeatureEnabled());
        click(fragment(activity, "Fragment-Message"), "app:button-OK");
        // OK on the expiry message finishes the activity instead of opening the app.
        assertTrue(activity.isFinishing());
        // A later start exits at once.
        assertTrue(Screens.start().isFinishing());
    }

    @Test
    @Config(application = VariantApp.Grandroid.class)
    public void deviceAccessLoadsTheFontLibrary() {
        // Saves the real SDK level so finally can restore it; the static field would otherwise
        // stay at 17 for whatever runs next.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        try {
            Screens.start();
            assertTrue(app().isFeatureEnabled());
            // Clearing loaded forces a new load on the next start, and a path that doesn't exist
            // makes that load fail, which the app reports in a message.
            ReflectionHelpers.setStaticField(NativeLibLoader.class, "loaded", false);
            ReflectionHelpers.setStaticField(NativeLibLoader.class, "libraryPath", "/nonexistent/libfntmangr.so");
            AppMainActivity refused = Screens.start();
            assertTrue(message(refused).contains("Не вдалося завантажити шрифти"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            // libraryPath is set back to null along with the SDK level, so later tests don't load
            // from the missing path.
            ReflectionHelpers.setStaticField(NativeLibLoader.class, "libraryPath", null);
        }
    }

    @Test
    @Config(application = VariantApp.Restricted.class)
    public void restrictedDevicesRefuseAnUnlistedDevice() {
        // Only listed-device passes this variant's list; any other id is refused at start.
        setDeviceId("other-device");
        AppMainActivity activity = Screens.start();
        assertTrue(message(activity).contains("Permission denied"));
        click(fragment(activity, "Fragment-Message"), "app:button-OK");
        assertTrue(activity.isFinishing());
        // A second start with a listed id goes through, so the earlier refusal is not remembered.
        setDeviceId("listed-device");
        Screens.start();
        assertTrue(app().isFeatureEnabled());
    }

    @Test
    @Config(application = VariantApp.Code.class)
    public void codeRequiredAsksForTheCodeAndRefusesAWrongOne() {
        setDeviceId("device-7");
        AppMainActivity activity = Screens.start();
        Fragment codeDialog = fragment(activity, "Fragment-Users-Input-Access-Code");
        // The code dialog shows the device's id on its page.
        assertTrue(page(codeDialog).contains("device-7"));
        // A wrong code brings an error message and leaves features off.
        click(codeDialog, "app:check?code=00000000");
        assertTrue(message(activity).contains("Неправильний код доступу."));
        assertFalse(app().isFeatureEnabled());
        // Only a device that the definition lists adds users.
        assertFalse(Screens.menuItem(activity, R.id.Menu_Add_User).isVisible());
    }

    @Test
    @Config(application = VariantApp.Register.class)
    public void registerShowsTheRegistrationForm() {
        AppMainActivity activity = Screens.start();
        // The registration form holds the name input, and features stay off until registering.
        assertTrue(page(fragment(activity, "Fragment-Users-Register")).contains("input-name"));
        assertFalse(app().isFeatureEnabled());
    }

    /**
     * Clicks the child view with that id; the calculator and the PIN pad are both driven this way.
     */
    private static void press(View view, int id) {
        view.findViewById(id).performClick();
    }

    @Test
    @Config(application = VariantApp.Calculator.class)
    public void calculatorOpensTheAppWithThePin() {
        AppMainActivity activity = Screens.start();
        View calculator = fragment(activity, "Fragment-Calculator").getView();
        TextView input = calculator.findViewById(R.id.text_edit);
        TextView preview = calculator.findViewById(R.id.text_result);
        // 12+3×2 previews 18, so multiplication is applied before addition; equals puts 18 in the
        // input without opening the app.
        press(calculator, R.id.button1);
        press(calculator, R.id.button2);
        press(calculator, R.id.button_plus);
        press(calculator, R.id.button3);
        press(calculator, R.id.button_multiply);
        press(calculator, R.id.button2);
        assertEquals("12+3×2", input.getText().toString());
        assertEquals("18", preview.getText().toString());
        press(calculator, R.id.button_equals);
        assertEquals("18", input.getText().toString());
        assertFalse(app().isFeatureEnabled());
        press(calculator, R.id.button_clear);
        // The doubled point in 2..5 is ignored, so the input reads 1.5+2.5 and the preview shows
        // 4.
        for (int id : new int[] { R.id.button1, R.id.button_point, R.id.button5, R.id.button_plus, R.id.button2, R.id.button_point,
            R.id.button_point, R.id.button5 }) {
            press(calculator, id);
        }
        assertEquals("1.5+2.5", input.getText().toString());
        assertEquals("4", preview.getText().toString());
        // Backspace drops the last 5, leaving 1.5+2 to preview as 3.5.
        press(calculator, R.id.button_backspace);
        assertEquals("3.5", preview.getText().toString());
        press(calculator, R.id.button_clear);
        // 1234 followed by equals is this variant's PIN; idling lets the calculator fragment's
        // removal commit before it is checked.
        for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4 }) {
            press(calculator, id);
        }
        press(calculator, R.id.button_equals);
        Screens.idle();
        assertTrue(app().isFeatureEnabled());
        assertNull(fragment(activity, "Fragment-Calculator"));
    }

    /**
     * Presses each id in turn, then idles so the check that follows a full PIN has shown its
     * result.
     */
    private static void enter(View pinView, int... ids) {
        for (int id : ids) {
            press(pinView, id);
        }
        Screens.idle();
    }

    @Test
    @Config(application = VariantApp.Pin.class)
    public void pinIsCheckedAgainstTheDefinition() {
        AppMainActivity activity = Screens.start();
        View pin = fragment(activity, "Fragment-PIN-Entry").getView();
        // 1111 is refused with a message; 2468 matches the variant's definition and opens the app.
        enter(pin, R.id.button1, R.id.button1, R.id.button1, R.id.button1);
        assertTrue(message(activity).contains("Неправильний PIN"));
        enter(pin, R.id.button2, R.id.button4, R.id.button6, R.id.button8);
        assertTrue(app().isFeatureEnabled());
        assertNull(fragment(activity, "Fragment-PIN-Entry"));
    }

    @Test
    @Config(application = VariantApp.Pin.class)
    public void fourthWrongPinClosesTheApp() {
        AppMainActivity activity = Screens.start();
        View pin = fragment(activity, "Fragment-PIN-Entry").getView();
        // Three wrong PINs leave the activity open.
        for (int attempt = 1; attempt <= 3; attempt++) {
            enter(pin, R.id.button1, R.id.button1, R.id.button1, R.id.button1);
            assertFalse(activity.isFinishing());
        }
        // The fourth wrong PIN finishes the activity, yet nothing is stored to block the next
        // start.
        enter(pin, R.id.button1, R.id.button1, R.id.button1, R.id.button1);
        assertTrue(activity.isFinishing());
        // The next start asks for the PIN again.
        assertNotNull(fragment(Screens.start(), "Fragment-PIN-Entry"));
    }
}
