package app.sdk.core.android.common.utils;

import java.io.File;

public final class PathBuilder {
    private PathBuilder() {
    }

    /** The path of a file name in a folder. */
    public static String combine(String folder, String name) {
        // Joined with the platform separator: folder "a" and name "b.mp3" give "a/b.mp3".
        return new File(folder, name).getPath();
    }
}
