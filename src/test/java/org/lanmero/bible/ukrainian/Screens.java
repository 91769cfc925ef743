package org.lanmero.bible.ukrainian;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app's main activity as the manifest does, and reads and clicks the pages its
 * fragments show in their content web views.
 */
final class Screens {
    private Screens() {
    }

    static AppMainActivity start() {
        // FileProvider keeps the folders of the first test that shared a file; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup() takes the activity through create, start and resume; idle() then runs what those
        // steps posted.
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task queued on the main looper at this moment; work posted later from other
        // threads is not awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Depth-first; returns the first WebView found, or null when the tree has none.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page a fragment's web view shows: the HTML it was given, or the data URL it loaded. */
    static String page(Fragment fragment) {
        return page(webView(fragment.getView()));
    }

    static String page(WebView view) {
        ShadowWebView web = shadowOf(view);
        String url = web.getLastLoadedUrl();
        if (url != null && url.startsWith("data:")) {
            // Everything after the first comma is read as Base64 and decoded as UTF-8.
            return new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        // HTML given to loadDataWithBaseURL wins over a plain URL; with neither, the URL, which
        // may be null, is returned.
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : url;
    }

    /** The text of the message dialog on show. */
    static String message(FragmentActivity activity) {
        // Only valid while a message dialog is on show; with none the lookup is null and reading
        // it throws.
        return page(fragment(activity, "Fragment-Message"));
    }

    /** The intent the app handed to the system's chooser. */
    static Intent shared(FragmentActivity activity) {
        // Each call takes the next started intent off Robolectric's queue, so two shares need two
        // calls. With nothing started this throws.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("no chooser: " + chooser);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** An item of the drawer. */
    static MenuItem menuItem(FragmentActivity activity, int menuId) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(menuId);
    }

    /** Picks an item of the drawer. */
    static void open(FragmentActivity activity, int menuId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    static void click(Fragment fragment, String link) {
        WebView web = webView(fragment.getView());
        // The link goes straight to the page's WebViewClient as a navigation would, and the looper
        // is idled so the handler's posted work is done on return.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        idle();
    }
}
