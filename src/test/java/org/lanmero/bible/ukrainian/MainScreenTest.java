/*
 * Robolectric tests of the main screen's setup from preferences and the app's definition: the
 * drawer font, the keep-screen-on flag, an intro shown only on first start, and the layout
 * direction. Variants come from @Config(application = ...), and results are read from the window's
 * flags and decor view after Screens.start.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.renvaren.app.android.common.components.CustomTypefaceSpan;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void drawerItemsTakeTheDrawerFontAndTheScreenStaysOnWhenAsked() {
        // commit() writes the preference synchronously, so it is in place before the activity
        // reads it at start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("keep-screen-on", true).commit();
        AppMainActivity activity = Screens.start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        CharSequence title = drawer.getMenu().getItem(0).getTitle();
        // The first drawer item's title carries exactly one CustomTypefaceSpan.
        assertEquals(1, ((SpannableString) title).getSpans(0, title.length(), CustomTypefaceSpan.class).length);
        // Non-zero after masking means FLAG_KEEP_SCREEN_ON is set on the window.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    @Config(application = VariantApp.Intro.class)
    public void introIsShownOnceAndGoesOnToTheMainScreen() {
        AppMainActivity main = Screens.start();
        // The intro variant's first start launches AppIntroActivity, seen as the next activity the
        // shadow recorded.
        assertEquals(AppIntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the intro's layout is the control that finishes the intro.
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        assertEquals(AppMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // A later start launches nothing, so having finished the intro is remembered.
        assertEquals(null, shadowOf(Screens.start()).getNextStartedActivity());
    }

    @Test
    @Config(application = VariantApp.Rtl.class)
    public void definitionSetsRightToLeftLayout() {
        AppMainActivity activity = Screens.start();
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
    }
}
