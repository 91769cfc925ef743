/*
 * Robolectric tests of the message dialog the main activity builds from a ProgressDialog
 * definition. Its web page uses app: links whose clicks reach the DialogListener, and the activity
 * pushes progress into the page as JavaScript. show() builds one dialog with OK and CANCEL, an
 * extra checkbox line and determinate progress, records each listener call as a string in reports,
 * and returns the fragment found by its tag.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.click;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragments.DialogListener;
import app.ui.fragments.MessageDialog;
import app.ui.fragments.ProgressDialog;
import core.model.ProgressMode;
import core.model.ProgressOption;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
    /**
     * Listener calls in order; JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> reports = new ArrayList<String>();

    private MessageDialog show(AppMainActivity activity) {
        ProgressDialog dialog = new ProgressDialog("Title", "Body text");
        dialog.addExtra("Remember");
        dialog.setProgressMode(ProgressMode.DETERMINATE);
        dialog.setButtons(EnumSet.of(ProgressOption.OK, ProgressOption.CANCEL));
        dialog.setListener(new DialogListener() {
            @Override
            public void onButtonClicked(MessageDialog d, ProgressOption button) {
                reports.add("button " + button);
            }

            @Override
            public void onCheckedChanged(MessageDialog d, int index, boolean isChecked) {
                reports.add("checkbox " + index + " " + isChecked);
            }
        });
        activity.showMessage(dialog);
        // Idling commits the dialog fragment so the tag lookup below finds it.
        Screens.idle();
        return (MessageDialog) fragment(activity, "Fragment-Message");
    }

    @Test
    public void linksReportToTheListenerAndButtonsClose() {
        AppMainActivity activity = Screens.start();
        MessageDialog dialog = show(activity);
        String page = Screens.message(activity);
        assertTrue(page.contains("Body text") && page.contains("app:button-OK") && page.contains("Remember"));
        // Checking then unchecking the extra's box both reach onCheckedChanged with index 0;
        // cancel reports its button and then closes the dialog.
        click(dialog, "app:checkbox-0");
        click(dialog, "app:checkbox-0-unchecked");
        click(dialog, "app:button-CANCEL");
        assertEquals("[checkbox 0 true, checkbox 0 false, button CANCEL]", reports.toString());
        assertNull(fragment(activity, "Fragment-Message"));
    }

    @Test
    public void progressSnapsToFivesAndMeasuredHeightSizesTheWindow() {
        AppMainActivity activity = Screens.start();
        MessageDialog dialog = show(activity);
        android.webkit.WebView web = Screens.webView(dialog.getView());
        // Progress is rounded to the nearest multiple of 5: 3 becomes 5, 12 becomes 10, and 13
        // becomes 15.
        activity.setMessageProgress(3);
        assertEquals("updateProgress(5);", shadowOf(web).getLastEvaluatedJavascript());
        activity.setMessageProgress(12);
        assertEquals("updateProgress(10);", shadowOf(web).getLastEvaluatedJavascript());
        activity.setMessageProgress(13);
        assertEquals("updateProgress(15);", shadowOf(web).getLastEvaluatedJavascript());
        // The page reports a content height of 120 through a link; the window height is that value
        // in dp times the screen density, rounded.
        click(dialog, "app:measure-height-120");
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(120 * density), dialog.getDialog().getWindow().getAttributes().height);
    }
}
