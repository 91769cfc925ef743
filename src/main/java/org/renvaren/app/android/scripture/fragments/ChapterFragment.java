/*
 * Shows one page of the reader: a web view filled by ChapterPage.render, with an audio bar above
 * it when the chapter has audio. fromVerse and toVerse hold the marked verses and are applied
 * again after every refresh. play runs prepare: a prepared player starts, while a file that still
 * needs downloading is fetched by an AudioDownload, which calls play again on success. Finished or
 * paused playback reports its duration and releases the player. onSelected can come before the
 * fragment has an activity; the selected flag defers it to onCreateView.
 */
package org.renvaren.app.android.scripture.fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;

import app.builder.lib.android.common.AnalyticsTracker;
import app.builder.lib.android.common.audio.AudioState;
import app.builder.lib.common.config.model.FileSource;
import app.reader.base.lib.config.model.AudioSettings;
import app.sdk.core.shared.common.audio.AudioItem;
import app.ui.fragments.BaseFragment;
import lib.app.core.common.scripture.model.Book;
import lib.app.core.common.scripture.model.Session;
import org.renvaren.app.android.common.components.ContentWebView;
import org.renvaren.app.android.scripture.BaseApplication;
import org.renvaren.app.android.scripture.ChapterPage;
import org.renvaren.app.android.scripture.adapters.AudioSpeedAdapter;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioDuration;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAudioPlay;
import org.renvaren.app.lib.common.analytics.AnalyticsEventBase;

/**
 * A page of the reader: one chapter of a book, or the book's introduction, in a content web view;
 * a chapter with audio in the definition has an audio bar that plays it, downloading it first from
 * a remote audio source.
 */
public class ChapterFragment extends BaseFragment {
    /** A downloaded file shorter than this many bytes is taken for a broken download. */
    private static final long MIN_AUDIO_BYTES = 1024;
    private ContentWebView contentView;
    private MediaPlayer player;
    private boolean swipeEnabled;
    private int fromVerse;
    private int toVerse;
    private boolean selected;

    /**
     * A page of the book of that name in the collection sourceId; chapterNumber counts the pages of
     * the book, the introduction first when it has one, and verse is the verse to show first.
     */
    public static ChapterFragment newInstance(String bookName, String sourceId, int chapterNumber, int verse) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString("book", bookName);
        args.putString("source", sourceId);
        args.putInt("page", chapterNumber);
        // The verse is kept in the field, not in the arguments, and is first used when
        // onCreateView calls refresh.
        fragment.fromVerse = verse;
        fragment.setArguments(args);
        return fragment;
    }

    private BaseApplication getReadingApp() {
        return (BaseApplication) getApp();
    }

    private Session getSession() {
        return getReadingApp().getScriptureSession();
    }

    public Book getBook() {
        // The collection is found by source id and the book by name on every call.
        return getReadingApp().getLibrary().findBookCollection(getArguments().getString("source")).findBook(getArguments().getString("book"));
    }

    /** The chapter the page shows: 0 is the introduction. */
    public int getChapterNumber() {
        Book book = getBook();
        // Pages count from 0. Without an introduction, page 0 is chapter 1; with one, page 0 is
        // the introduction (chapter 0).
        return getArguments().getInt("page") + (book.hasPreamble() ? 0 : 1);
    }

    public WebView getPage() {
        return contentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (getBook().hasChapterAudio(getChapterNumber())) {
            layout.addView(createAudioBar());
        }
        contentView = createContentView();
        contentView.setupSettings();
        contentView.setupClient();
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // With swipe off, the parent cannot take the gesture, so horizontal drags stay
                // with the text. Returning false leaves the touch to the web view.
                view.getParent().requestDisallowInterceptTouchEvent(!swipeEnabled);
                return false;
            }
        });
        // A height of 0 with weight 1 gives the web view all the height left below the audio bar.
        layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refresh();
        // Runs an onSelected that came before the activity existed.
        if (selected) {
            onSelected();
        }
        return layout;
    }

    /** The speed of the audio, as the audio-speed setting gives it, and the play button. */
    private View createAudioBar() {
        LinearLayout bar = new LinearLayout(getActivity());
        Spinner speed = new Spinner(getActivity());
        speed.setAdapter(new AudioSpeedAdapter(getActivity(), getSession()));
        Button play = new Button(getActivity());
        play.setText(localize("Audio_Play"));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        bar.addView(speed, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(play);
        return bar;
    }

    private AudioSettings getAudio() {
        return getBook().getChapterAudio(getChapterNumber()).getAudio();
    }

    private File getAudioFolder() {
        return new File(getActivity().getExternalFilesDir(null), "audio");
    }

    /** Plays the chapter's audio, or downloads it first from its remote source. */
    public AudioState play() {
        AudioState state = prepare();
        if (state == AudioState.PREPARED) {
            // A speed of exactly 1 leaves the player's default rate.
            float speed = getStyleSheet().getSettings().getFloat("audio-speed");
            if (speed != 1f) {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
            player.start();
            track(new AnalyticsEventAudioPlay());
        } else if (state == AudioState.DOWNLOAD_NEEDED) {
            download();
        } else if (state != AudioState.ALREADY_PLAYING) {
            showMessage(localize("Audio_Check_Connection"));
        }
        return state;
    }

    private AudioState prepare() {
        // A player that is still playing is left as is.
        if (player != null && player.isPlaying()) {
            return AudioState.ALREADY_PLAYING;
        }
        // This is the same path the download writes to, so once a download is done the next
        // prepare finds the file.
        File file = new File(getAudioFolder(), getAudio().getFilename());
        if (!file.isFile()) {
            FileSource source = getAudioSource();
            // A download is offered only when the source exists and has a base URL; otherwise the
            // file counts as not found.
            return source != null && source.getBaseUrl() != null ? AudioState.DOWNLOAD_NEEDED : AudioState.FILE_NOT_FOUND;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // On completion the played time is reported and the player is released.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    trackDuration();
                }
            });
            player.prepare();
            return AudioState.PREPARED;
        } catch (IOException e) {
            return AudioState.IO_ERROR;
        }
    }

    private FileSource getAudioSource() {
        return getStyleSheet().getConfig().getSources().findSource(getAudio().getSourceId());
    }

    private void download() {
        String url = buildUrl(getAudioSource(), getAudio().getFilename());
        // A URL the app is already downloading is not queued again, so repeated taps make one
        // download.
        if (getApp().isDownloading(url)) {
            return;
        }
        File folder = getAudioFolder();
        // The folder must exist before the download manager writes the file into it.
        folder.mkdirs();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(new File(folder, getAudio().getFilename())));
        long id = getDownloadManager().enqueue(request);
        getApp().addDownload(url);
        // The enqueue id goes to the task, which runs on the shared thread pool with the URL and
        // folder as parameters.
        new AudioDownload(new AudioItem(url, folder.getPath()), id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, folder.getPath());
    }

    /** Tells the tracker how long the chapter played. */
    private void trackDuration() {
        if (player != null) {
            AnalyticsEventAudioDuration event = new AnalyticsEventAudioDuration();
            // The position is in milliseconds, so 95500 becomes 95 seconds.
            event.withMetric("playDuration", player.getCurrentPosition() / 1000);
            track(event);
            // Clearing the player lets the next play prepare a fresh one and stops a second report
            // for the same playback.
            player.release();
            player = null;
        }
    }

    private void track(AnalyticsEventBase event) {
        AnalyticsTracker tracker = getApp().getAnalytics();
        // Nothing is sent when there is no tracker or analytics are off in the config.
        if (tracker == null || !getStyleSheet().getConfig().getAnalytics().isEnabled()) {
            return;
        }
        FileSource source = getAudioSource();
        event.withAttribute("bookCol", getBook().getCollection().getId());
        event.withAttribute("bookId", getBook().getBookCode());
        event.withAttribute("chapter", String.valueOf(getChapterNumber()));
        event.withAttribute("damId", source != null ? source.getDamId() : null);
        // track is called only with play and duration events, which is what makes the cast in the
        // else branch hold.
        if (event instanceof AnalyticsEventAudioPlay) {
            tracker.trackAudioPlay((AnalyticsEventAudioPlay) event);
        } else {
            tracker.trackAudioDuration((AnalyticsEventAudioDuration) event);
        }
    }

    @Override
    public void onPause() {
        // Pausing reports the duration and releases the player, so the next play starts the audio
        // from the beginning.
        if (player != null && player.isPlaying()) {
            player.pause();
            trackDuration();
        }
        super.onPause();
    }

    /** Shows the chapter again, as the current styles and layout give it. */
    public void refresh() {
        if (contentView != null) {
            // Rendering anew picks up current styles and layout; the stored verses are then marked
            // again.
            contentView.loadHtml(ChapterPage.render(getSession(), getReadingApp().getBookRepository(), getBook(), getChapterNumber()));
            showVerses(fromVerse, toVerse);
        }
    }

    /** Scrolls to a verse and marks it, with the verses up to toVerse (0 for none). */
    public void showVerses(int from, int to) {
        fromVerse = from;
        toVerse = to;
        // The values are kept even without a view or with from 0. A from of 0 marks nothing and
        // leaves the page at its top.
        if (contentView != null && from > 0) {
            contentView.runJavaScript("showVerses(" + from + "," + to + ")");
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /** Lets the pager take horizontal swipes over the text, or keeps them for the text. */
    public void updateSwipe() {
        if (contentView != null) {
            // Applies the flag at once, without waiting for the next touch on the text.
            contentView.getParent().requestDisallowInterceptTouchEvent(!swipeEnabled);
        }
    }

    /** The page became the one shown: the reader is at its chapter now. */
    public void onSelected() {
        // With no activity yet, selected stays true and onCreateView calls this again; with one,
        // the flag is cleared and the session moves to this chapter.
        selected = getActivity() == null;
        if (!selected) {
            getSession().setCurrent(getBook(), getChapterNumber());
            ((ReaderFragment) getParentFragment()).onChapterShown();
        }
    }

    /** The download of the chapter's audio; the audio plays once it is complete. */
    private class AudioDownload extends DownloadTask {
        private final long downloadId;

        AudioDownload(AudioItem item, long downloadId) {
            super(item);
            this.downloadId = downloadId;
        }

        @Override
        protected long getDownloadId() {
            return downloadId;
        }

        @Override
        protected long getMinFileSize() {
            return MIN_AUDIO_BYTES;
        }

        @Override
        protected String getMessage() {
            return localize("Audio_Download_Message");
        }

        @Override
        protected String getTitle() {
            return localize("Audio_Download_Title");
        }

        @Override
        protected void onDownloadSuccess() {
            // The file is now in the audio folder, so prepare finds it and playback starts.
            play();
        }

        @Override
        protected boolean shouldRefresh() {
            return false;
        }
    }
}
