package app.reader.base.lib.scripture.model;

import app.lib.util.EnumNames;

/**
 * How the audio of a book is split into files.
 */
public enum StoryMode {
    NONE, SINGLE_FILE, FILE_PER_PHRASE;

    public static StoryMode fromName(String name) {
        return EnumNames.find(StoryMode.class, name, null);
    }
}
