/*
 * Path-string wrappers over java.io.File; exists is false for a folder, and a missing file has
 * length 0.
 */
package app.sdk.core.shared.common.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static long getFileLength(String path) {
        return new File(path).length();
    }

    public static void delete(String path) {
        new File(path).delete();
    }
}
