package org.renvaren.app.android.common.components;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.lib.AppContext;

/**
 * Shares a text, or a text as a file, through the system's chooser.
 */
public class ShareHelper {
    private final FragmentActivity activity;
    private final AppContext appContext;

    public ShareHelper(FragmentActivity activity, AppContext appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    public void shareText(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is always the app's name; the title only labels the chooser.
        intent.putExtra(Intent.EXTRA_SUBJECT, appContext.getAppName());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Writes the content to a file of that name in the cache and shares the file. */
    public void shareFile(String title, String content, String fileName) {
        // Files go to cache/shared. The provider with the authority "package name plus .files"
        // must expose that folder, or getUriForFile throws IllegalArgumentException.
        File folder = new File(activity.getCacheDir(), "shared");
        File file = new File(folder, fileName);
        // The folder is made before writing, and a file of the same name is overwritten.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write comes out unchecked, and nothing is shared.
            throw new IllegalStateException(e);
        }
        // The type is always text/csv, whatever the file name.
        share(activity, title, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file), "text/csv");
    }

    /** Shares a file through the chooser, letting the receiving app read it. */
    public static void share(FragmentActivity activity, String title, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
