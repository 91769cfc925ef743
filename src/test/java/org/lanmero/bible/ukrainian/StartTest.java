package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.core.android.common.App;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startOpensMainScreen() {
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(app.isFeatureEnabled());
        assertEquals("Біблія українською", activity.getSupportActionBar().getTitle().toString());
    }
}
