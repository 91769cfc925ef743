/*
 * Groups a chapter's audio: a main clip and a background clip, each made with the object and
 * filled in place through its getter, and a list of phrase clips that addPhrase appends and
 * returns for filling. The timing file name, background mode and duration are kept as they are
 * set.
 */
package app.reader.base.lib.scripture.model;

import java.util.ArrayList;
import java.util.List;

import app.reader.base.lib.config.model.AudioSettings;

/**
 * The audio of a chapter: its file, or one file per phrase, its timings and its background.
 */
public class BookAudio {
    private final AudioSettings audio = new AudioSettings();
    private final AudioSettings background = new AudioSettings();
    private final List<AudioSettings> phrases = new ArrayList<AudioSettings>();
    private String timingFilename;
    private AudioBackground backgroundMode;
    private String duration;

    public AudioSettings getAudio() {
        return audio;
    }

    public AudioSettings getBackground() {
        return background;
    }

    public AudioSettings addPhrase() {
        AudioSettings phrase = new AudioSettings();
        phrases.add(phrase);
        return phrase;
    }

    public void setTimingFilename(String timingFilename) {
        this.timingFilename = timingFilename;
    }

    public void setBackgroundMode(AudioBackground backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
