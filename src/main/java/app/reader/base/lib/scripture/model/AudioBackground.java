package app.reader.base.lib.scripture.model;

import app.lib.util.EnumNames;

/**
 * How background audio plays under a chapter.
 */
public enum AudioBackground {
    /**
     * NONE is a value of its own. BookAudio leaves its mode null until it is set.
     */
    NONE, ONCE, LOOP;

    public static AudioBackground fromName(String name) {
        return EnumNames.find(AudioBackground.class, name, null);
    }
}
