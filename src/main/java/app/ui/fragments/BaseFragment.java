/*
 * Base for the app's page fragments: it keeps the host activity between onAttach and onDetach and
 * offers helpers for styles, host dialogs, screen size and orientation, connectivity and
 * downloads. DownloadTask works against the system DownloadManager. Its onPreExecute shows a
 * cancellable progress dialog on the host, doInBackground polls the download until it ends and
 * checks the saved file, and onPostExecute dismisses the dialog and reports the outcome. Most
 * helpers go through getApp or the activity and so need the fragment to be attached.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import app.sdk.core.android.common.App;
import app.base.ConnectivityUtils;
import app.base.HostActivity;
import lib.app.core.android.base.TextStyler;
import app.sdk.core.android.common.utils.ColorMath;
import app.sdk.core.android.common.utils.PathBuilder;
import app.lib.AppContext;
import app.sdk.core.shared.common.audio.AudioItem;
import app.builder.lib.common.config.model.FileSource;
import core.model.ProgressMode;
import core.model.ProgressOption;
import app.sdk.core.shared.common.utils.Downloadable;
import app.sdk.core.shared.common.utils.FileUtils;
import lib.app.core.common.base.util.Localizer;
import app.lib.util.PathUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.EnumSet;

import org.renvaren.app.android.common.components.ContentWebView;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; null while the fragment is detached.
     */
    protected Activity activity;
    /**
     * Created on first use by getDownloadManager and reused afterwards.
     */
    private DownloadManager downloadManager = null;

    protected int dpToPx(int dp) {
        return ColorMath.dpToPx(this.activity, dp);
    }

    protected int getStyleColor(String key, String prop) {
        return getStyleColorOr(key, prop, 0);
    }

    /**
     * defaultColor is the fallback handed to ColorMath.parseColor; getStyleColor passes 0.
     */
    protected int getStyleColorOr(String key, String prop, int defaultColor) {
        String colorProp = getStyleSheet().getStyles().getPropertyValue(key, prop);
        return ColorMath.parseColor(colorProp, defaultColor);
    }

    protected Typeface getTypeface(AppContext style, String key) {
        return getTextStyler().getTypeface(style, key, getContext());
    }

    /**
     * Adds a slash only when the base lacks one, then encodes spaces: base "media" and path "a
     * b.mp3" give "media/a%20b.mp3", and base "media/" gives the same.
     */
    protected String buildUrl(FileSource source, String relativePath) {
        String siteUrl = source.getBaseUrl();
        return (siteUrl + (siteUrl.endsWith("/") ? "" : "/") + relativePath).replaceAll(" ", "%20");
    }

    protected ContentWebView createContentView() {
        return getApp().createContentWebView(getStyleSheet(), getActivity());
    }

    protected void showDialog(ProgressDialog progressDialog) {
        getHostActivity().showMessage(progressDialog);
    }

    /**
     * Returns false when there is no style sheet instead of throwing.
     */
    protected boolean hasStyleProperty(String key) {
        AppContext styleSheet = getStyleSheet();
        return styleSheet != null ? styleSheet.getStyles().hasStyle(key) : false;
    }

    public void applyTextStyle(AppContext style, TextView textView, String key, Context context) {
        getTextStyler().applyStyle(style, textView, key, context);
    }

    @SuppressLint({"NewApi"})
    protected void applyBoxStyle(AppContext style, TextView view, String key, Typeface typeface) {
        getTextStyler().applyTypeface(style, view, key, typeface);
        // The text falls back to grey and the background to white when the style has no such
        // property.
        view.setTextColor(ColorMath.parseColor(style.getStyles().getPropertyValue(key, "color"), Color.GRAY));
        int bgColor = ColorMath.parseColor(style.getStyles().getPropertyValue(key, "background-color"), Color.WHITE);
        // A rounded box whose 1 px border has the same colour as its fill, so no separate border
        // shows.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(bgColor);
        shape.setCornerRadius(5.0f);
        shape.setStroke(1, bgColor);
        // setBackground exists only from API 16 (Jelly Bean); older systems take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(shape);
            return;
        }
        view.setBackgroundDrawable(shape);
    }

    protected void showMessage(String message) {
        getHostActivity().showInfoDialog("", message);
    }

    protected void showSnackbar(String message, int length) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), message, length).show();
    }

    public App getApp() {
        return this.activity != null ? (App) this.activity.getApplicationContext() : null;
    }

    /**
     * Decodes as UTF-8, so "a%20b" and "a+b" both become "a b"; if the encoding is refused, the
     * value comes back unchanged.
     */
    protected String decodeUrl(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    protected void updateProgress(int progress) {
        getHostActivity().setMessageProgress(progress);
    }

    /**
     * Asks the host activity to dismiss its current message dialog.
     */
    protected void removeDialog(ProgressDialog dialog) {
        getHostActivity().dismissMessageDialog();
    }

    public void applyTypefaceStyle(AppContext style, TextView view, String key, Typeface typeface) {
        getTextStyler().applyTypeface(style, view, key, typeface);
    }

    /**
     * Needs the fragment attached, since getApp returns null otherwise.
     */
    protected AppContext getStyleSheet() {
        return getApp().getAppContext();
    }

    public String localize(String original) {
        return Localizer.INSTANCE.localize(original);
    }

    protected AssetManager getAssetManager() {
        return this.activity != null ? this.activity.getAssets() : null;
    }

    protected HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    /**
     * Can be called from a background thread: the message is shown through MessageRunnable on the
     * UI thread, and nothing happens while the fragment has no activity.
     */
    public void postMessage(String original) {
        Activity parent = getActivity();
        if (parent != null) {
            parent.runOnUiThread(new MessageRunnable(this, original));
        }
    }

    protected DownloadManager getDownloadManager() {
        if (this.downloadManager == null) {
            this.downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return this.downloadManager;
    }

    protected TextStyler getTextStyler() {
        return TextStyler.INSTANCE;
    }

    protected SharedPreferences getPreferences() {
        App app = getApp();
        return app != null ? app.getPreferences() : null;
    }

    /**
     * Reads the default display's current metrics, so the result follows rotation.
     */
    protected int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    protected int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Dialogs are offered only while the application reports a resumed activity.
     */
    protected boolean canShowDialogs() {
        return getApp().isActivityResumed();
    }

    /**
     * The host counts as locked exactly when the app's feature flag is off.
     */
    protected boolean isHostLocked() {
        return !getApp().isFeatureEnabled();
    }

    protected boolean isOnline() {
        return ConnectivityUtils.isConnected(this.activity);
    }

    protected boolean isWifiConnected() {
        return ConnectivityUtils.isWifiConnected(this.activity);
    }

    protected boolean isFeatureEnabled() {
        return getApp().isFeatureEnabled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Landscape means the screen is wider than it is tall; a square screen counts as portrait.
     */
    protected boolean isLandscape() {
        return getScreenHeight() < getScreenWidth();
    }

    /**
     * Sensor landscape still lets the device turn between both landscape directions.
     */
    protected void lockLandscape() {
        Activity parent = getActivity();
        if (parent != null) {
            parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    protected void lockPortrait() {
        Activity parent = getActivity();
        if (parent != null) {
            parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Hands the orientation back to the system's default choice.
     */
    protected void unlockOrientation() {
        Activity parent = getActivity();
        if (parent != null) {
            parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    protected void refreshContent() {
        getHostActivity().refreshContent();
    }

    /**
     * An inner class, so each task holds its fragment; create it while the fragment is attached so
     * that the application can be captured.
     */
    public abstract class DownloadTask extends AsyncTask<String, Integer, String> {
        private PowerManager.WakeLock wakeLock;
        private String destinationPath;
        private String sourceUrl;
        private long startTime;
        /**
         * Milliseconds a download may stay pending before the task gives up.
         */
        private long timeout = 10000;
        private final Downloadable source;
        /**
         * The application, which the task still reaches after the fragment has left its activity.
         */
        private final App app;

        /**
         * Id of the DownloadManager entry that doInBackground polls and that is removed on cancel.
         */
        protected abstract long getDownloadId();

        /**
         * Files shorter than this many bytes count as failed downloads.
         */
        protected abstract long getMinFileSize();

        protected abstract String getMessage();

        protected abstract String getTitle();

        protected abstract void onDownloadSuccess();

        /**
         * When true and an activity is resumed, the host's content is refreshed after the download
         * ends.
         */
        protected abstract boolean shouldRefresh();

        /**
         * Captures the application now, since getApp returns null once the fragment detaches.
         */
        public DownloadTask(Downloadable source) {
            this.source = source;
            this.app = getApp();
        }

        /**
         * Shows a determinate progress dialog with only a cancel button, and hands this task to
         * its CancelListener.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialog dialog = new ProgressDialog(getTitle(), getMessage());
            dialog.setProgressMode(ProgressMode.DETERMINATE);
            dialog.setButtons(EnumSet.of(ProgressOption.CANCEL));
            dialog.setListener(new CancelListener(this));
            showDialog(dialog);
        }

        /**
         * Polls the download's status every 500 ms until it ends, is cancelled or stays pending
         * too long, then checks the file. Returns null on success, "CANCELLED" after cancellation,
         * or a localized error message.
         */
        protected String doInBackground(String... args) {
            boolean finished = false;
            boolean timedOut = false;
            this.startTime = System.currentTimeMillis();
            while (!finished && !isCancelled()) {
                double progress;

                Cursor cursor = getDownloadManager().query(new DownloadManager.Query().setFilterById(getDownloadId()));
                if (cursor.moveToFirst()) {
                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_PENDING:
                            // Staying pending past the timeout, e.g. still queued 10001 ms after
                            // the start, ends the wait as a timeout.
                            if (System.currentTimeMillis() - this.startTime > this.timeout) {
                                finished = true;
                                timedOut = true;
                                break;
                            }
                            break;
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PAUSED:
                            long totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            long downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // The total is -1 while it is unknown, which shows as 0%; otherwise
                            // 250 of 1000 bytes gives 25%.
                            if (totalBytes != -1) {
                                progress = 100.0d * downloadedBytes / totalBytes;
                            } else {
                                progress = 0.0d;
                            }
                            publishProgress((int) progress);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                        // A failed download also ends the loop; the missing or short file then
                        // yields the error below.
                        case DownloadManager.STATUS_FAILED:
                            finished = true;
                            break;
                    }
                } else {
                    // The entry was removed, as when the download is cancelled from the system's
                    // notification; the missing file is then reported below.
                    finished = true;
                }
                // Closed on each pass, since every pass queries a new cursor.
                cursor.close();
                // There is no sleep after the last pass, so the result is reported without delay.
                if (!finished && !isCancelled()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // args[0] is the source URL and args[1] the destination folder; both must be supplied.
            this.sourceUrl = args[0];
            String errorMessage = null;
            if (isCancelled()) {
                // Removes the entry from the system's downloads and from the app's own record; the
                // returned string is the one onPostExecute compares against.
                getDownloadManager().remove(getDownloadId());
                this.app.removeDownload(this.sourceUrl);
                return "CANCELLED";
            } else if (timedOut) {
                return localize("Audio_Download_Timeout");
            } else {
                // The destination is the folder in args[1] joined with the URL's file name, with
                // %20 turned back into spaces, so "a%20b.mp3" becomes "a b.mp3".
                this.destinationPath = PathBuilder.combine(args[1], PathUtils.getFilename(this.sourceUrl).replaceAll("%20", " "));
                if (FileUtils.exists(this.destinationPath)) {
                    // A file shorter than getMinFileSize() bytes is treated as a broken download
                    // and deleted.
                    if (FileUtils.getFileLength(this.destinationPath) < getMinFileSize()) {
                        errorMessage = localize("Audio_Check_Connection");
                        FileUtils.delete(this.destinationPath);
                    } else {
                        // A full bar stays on screen for 700 ms before the dialog is removed.
                        publishProgress(100);
                        try {
                            Thread.sleep(700);
                        } catch (InterruptedException e2) {
                        }
                    }
                } else {
                    // A missing file is reported the same way as a too-short one.
                    errorMessage = localize("Audio_Check_Connection");
                }
                return errorMessage;
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // A fragment that has left its activity has no dialog left to update.
            if (getActivity() != null) {
                updateProgress(progress[0]);
            }
        }

        protected void onPostExecute(String result) {
            boolean success = result == null;
            // Runs before the attachment check, so the app's download record is removed even when
            // the fragment has gone.
            this.app.removeDownload(this.sourceUrl);
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
            // A fragment that has left its activity has no dialog or page left to update.
            if (getActivity() == null) {
                return;
            }
            // The progress dialog is removed in every outcome while the fragment is attached.
            removeDialog(null);
            if (canShowDialogs() && shouldRefresh()) {
                refreshContent();
            }
            if (success) {
                Log.i("Audio", "Download success: " + this.destinationPath);
                onDownloadSuccess();
                return;
            }
            // A cancelled download stays silent; any other error is shown as a message and logged.
            if (!result.equals("CANCELLED")) {
                postMessage(localize("Audio_Download_Error") + " " + result);
                Log.e("Audio", "Download failed: " + result);
            }
        }

        protected Downloadable getSource() {
            return this.source;
        }

        /**
         * True when the downloaded source is an audio item.
         */
        protected boolean isAudioItem() {
            return this.source instanceof AudioItem;
        }
    }
}
