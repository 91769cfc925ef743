/*
 * Robolectric tests of a chapter's audio bar: playing a file already on disk, fetching a missing
 * one through the device's download manager, and how each way a download ends shows up in toasts,
 * dialogs, analytics events and the application's downloading record. The ways covered are
 * success, a file that is too short, a pending timeout, cancel, removal, and the page leaving.
 * setUp opens the reader on a chapter page and registers media info for the chapter's expected
 * audio path, so the shadow media player can prepare the file however it came to exist. Download
 * tests click play, set the request's status in the shadow download manager, and poll with await
 * until the app reports back.
 */
package org.lanmero.bible.ukrainian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lanmero.bible.ukrainian.Screens.fragment;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import org.renvaren.app.android.scripture.adapters.ChapterPagerAdapter;
import org.renvaren.app.android.scripture.fragments.ChapterFragment;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private AppMainActivity activity;
    private File audio;

    @Before
    public void setUp() {
        // Clears events logged before this test, so logged() below can only see events this test
        // caused.
        FirebaseAnalytics.reset();
        activity = Screens.start();
        ViewPager pager = fragment(activity, "Fragment-Reader").getView().findViewById(R.id.reader_pager);
        // Page 1 is the first chapter, after the book's introduction on page 0; idling lets the
        // pager create that page's fragment before chapter() asks for it.
        pager.setCurrentItem(1);
        Screens.idle();
        // The exact path the tests write to and check, under the app's external files directory.
        audio = new File(activity.getExternalFilesDir(null), "audio/JON_01.mp3");
        // MediaInfo(60000, 0) gives a 60000 ms duration and a 0 ms preparation delay, so playback
        // can start without waiting on the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Asks the adapter on each call instead of caching, because the current fragment changes when
     * a test turns the pager.
     */
    private ChapterFragment chapter() {
        ViewPager pager = fragment(activity, "Fragment-Reader").getView().findViewById(R.id.reader_pager);
        return ((ChapterPagerAdapter) pager.getAdapter()).getCurrentFragment();
    }

    private ViewGroup audioBar() {
        // The audio bar is the chapter view's first child; as the tests use it, its child 0 is the
        // speed spinner and child 1 the play button.
        return (ViewGroup) ((ViewGroup) chapter().getView()).getChildAt(0);
    }

    /**
     * Writes that many zero bytes, creating the audio directory first; only the size matters,
     * since it decides whether a finished download is kept (4096 passes, 10 is deleted).
     */
    private void write(int bytes) throws IOException {
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[bytes]);
        }
    }

    private DownloadManager manager() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The id of the chapter's download, the latest the device's download manager holds. */
    private long downloadId() {
        long id = 0;
        try (android.database.Cursor all = manager().query(new DownloadManager.Query())) {
            // Every row overwrites id, so the last row wins; with no downloads the result stays 0.
            while (all.moveToNext()) {
                id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        return id;
    }

    /** The device's download manager reports the chapter's download in that state. */
    private void finishDownload(int status) {
        // Looks the request up by id in the shadow manager and sets the status on the request's
        // shadow, where the app's polling will read it.
        DownloadManager.Request request = shadowOf(manager()).getRequest(downloadId());
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(status);
    }

    private boolean downloading() {
        // True while the application still records a download of the chapter's audio URL.
        return ((org.renvaren.app.android.scripture.BaseApplication) activity.getApplication()).isDownloading("http://localhost:8080/audio/JON_01.mp3");
    }

    /** Lets the download's polling thread see the new state and report it. */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, stopping early once done holds; each round idles
        // the main looper so callbacks posted from the polling thread run. The loop never fails by
        // itself; the assertion after each call does.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    private static boolean logged(String event) {
        return FirebaseAnalytics.getLoggedEvents().stream().anyMatch(e -> e.getName().equals(event));
    }

    @Test
    public void presentFilePlaysAndTheTrackerHearsOfIt() throws IOException {
        // With a 4096-byte file already present, clicking play starts playback without any
        // download.
        write(4096);
        Spinner speed = (Spinner) audioBar().getChildAt(0);
        assertEquals("Швидкість: Звичайна", speed.getSelectedItem());
        ((Button) audioBar().getChildAt(1)).performClick();
        assertTrue(logged("audio_play"));
        // The duration event is expected only once the page pauses, not when playback starts.
        chapter().onPause();
        assertTrue(logged("audio_duration"));
    }

    @Test
    public void missingFileDownloadsWithItsProgressThenPlays() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        // Runs the click's posted work so the progress message is on screen before its text is
        // read.
        Screens.idle();
        assertTrue(Screens.message(activity).contains("Завантаження розділу"));
        // The file must exist with an accepted size before the status turns successful, because
        // success is what triggers the size check.
        write(4096);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        await(() -> logged("audio_play"));
        assertTrue(logged("audio_play"));
        // Once playback starts, the progress message has been dismissed.
        assertNull(fragment(activity, "Fragment-Message"));
    }

    @Test
    public void tooShortDownloadIsDeletedAndReported() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        Screens.idle();
        // Ten bytes is too short, so the app deletes the file and shows a toast asking the user to
        // check the connection.
        write(10);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Перевірте з'єднання"));
        assertFalse(audio.exists());
    }

    /** The download's clock is the device's, which the test moves on. */
    @Test
    @Config(instrumentedPackages = "app.ui.fragments")
    public void pendingDownloadTimesOut() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        Screens.idle();
        // A pending status never ends the download by itself, so only the timeout can.
        finishDownload(DownloadManager.STATUS_PENDING);
        // The real sleep gives the polling thread time to see the pending state before the
        // looper's clock jumps.
        Thread.sleep(700);
        // Advances the main looper's clock 11 s, past the wait the app allows a pending download,
        // so the server-timeout toast follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Сервер не відповідає."));
    }

    @Test
    public void cancelStopsTheDownloadSilently() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        Screens.idle();
        // Cancelling from the progress dialog must clear the download record and show no toast.
        Screens.click(fragment(activity, "Fragment-Message"), "app:button-CANCEL");
        await(() -> !downloading());
        assertFalse(downloading());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(activity);
    }

    /** Cancelled from the system's notification, the download is gone from the download manager. */
    @Test
    public void removedDownloadEndsAsFailed() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        Screens.idle();
        // Removing the id from the manager stands for a cancel from the notification; unlike the
        // dialog's cancel, this ends with the connection toast.
        manager().remove(downloadId());
        await(() -> !downloading());
        assertFalse(downloading());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Перевірте з'єднання"));
    }

    /** The reader has moved on, so the chapter's page has left the activity when the download ends. */
    @Test
    public void downloadEndingAfterThePageLeftClearsItsRecord() throws Exception {
        ((Button) audioBar().getChildAt(1)).performClick();
        Screens.idle();
        ChapterFragment page = chapter();
        ViewPager pager = fragment(activity, "Fragment-Reader").getView().findViewById(R.id.reader_pager);
        // Jumps without animation far enough that the pager drops page 1's fragment, which the
        // next assertion confirms by its detached activity.
        pager.setCurrentItem(4, false);
        Screens.idle();
        assertNull(page.getActivity());
        write(4096);
        finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        // Even with no page left to report to, finishing the download must still clear its record.
        await(() -> !downloading());
        assertFalse(downloading());
    }
}
