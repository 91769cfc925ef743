/*
 * Captures the launch state for inspection outside the test run, asserting nothing. The launcher
 * activity is started through Screens, then its main window and every showing dialog fragment are
 * dumped in turn. save writes a heading and the text of one window, then draws the window into a
 * bitmap and stores it as a PNG named after it. write walks the view tree depth-first to collect
 * the text.
 */
package org.lanmero.bible.ukrainian;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device does, from its manifest's launcher activity, and leaves what the
 * screen shows in target/screen: screen.txt with the text of the visible views (dialogs and the
 * pages of web views included) and a PNG of each window. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    /**
     * Relative to the working directory of the test run.
     */
    private static final File OUT = new File("target/screen");

    @Test
    public void start() throws IOException {
        AppMainActivity activity = Screens.start();
        OUT.mkdirs();
        try (PrintWriter text = new PrintWriter(new File(OUT, "screen.txt"), "UTF-8")) {
            text.println("# " + activity.getSupportActionBar().getTitle());
            save(activity.getWindow().getDecorView(), "main", text);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                // Only dialog fragments whose dialog exists and is showing are dumped, each under
                // its fragment tag, which also names its PNG.
                if (dialog != null && dialog.isShowing()) {
                    save(dialog.getWindow().getDecorView(), fragment.getTag(), text);
                }
            }
        }
    }

    private static void save(View window, String name, PrintWriter text) throws IOException {
        text.println("## window " + name);
        write(window, text);
        // A window laid out with zero width or height gets no image, since a bitmap cannot be
        // created with a zero dimension.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    private static void write(View view, PrintWriter text) {
        // An invisible or gone view hides its whole subtree, so nothing under it is written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String page = Screens.page((WebView) view);
            // Script and style blocks are removed first with their contents, the \1 back-reference
            // ending each block at its own closing tag. The remaining tags then become spaces and
            // whitespace runs collapse: <p>Hi<style>p{}</style> there</p> gives Hi there. A
            // missing page writes an empty line.
            text.println(page != null ? page.replaceAll("(?s)<(script|style).*?</\\1>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim() : "");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only text views with text reach this line; an empty text view is no view group, so
            // it writes nothing.
            text.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                write(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
