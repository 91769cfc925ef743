/*
 * Lets the user share the app through the system share sheet in one of two ways. The first sends a
 * plain-text message: the app name as subject and a store page address built from the package name
 * as body. The second copies the installed APK into the app's external files directory and hands
 * it out as a content URI from a FileProvider. Both use the localized "Share_Via" title.
 */
package org.renvaren.app.android.common.components;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.lib.AppContext;
import lib.app.core.common.base.util.Localizer;

/**
 * Shares the app itself: its store link, or its APK file copied to the external storage.
 */
public class SharingManager {
    private final FragmentActivity activity;
    private final AppContext appContext;

    public SharingManager(FragmentActivity activity, AppContext appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    /**
     * The title is localized on each call, so a language change applies to the next share.
     */
    private String title() {
        return Localizer.INSTANCE.localize("Share_Via");
    }

    public void shareLink() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appContext.getAppName());
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, title()));
    }

    public void shareApkFile() {
        // sourceDir is the path of the installed APK, which is copied below and shared as that
        // copy.
        File apk = new File(activity.getApplicationInfo().sourceDir);
        // FileOutputStream truncates, so each share overwrites the previous copy of the same name.
        File copy = new File(activity.getExternalFilesDir(null), appContext.getAppName() + ".apk");
        // Creates the external files directory when it is absent; the result is not checked.
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, so the loop ends there after writing every chunk
            // read.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy becomes an unchecked exception, and nothing is shared.
            throw new IllegalStateException(e);
        }
        // getUriForFile throws IllegalArgumentException unless the authority, package name plus
        // ".files", matches a provider whose configured paths cover the copy.
        ShareHelper.share(activity, title(), FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", copy),
                "application/vnd.android.package-archive");
    }
}
