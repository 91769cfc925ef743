package app.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Null-safe string, number and path helpers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean hasText(String s) {
        return !isBlank(s);
    }

    public static boolean isNumeric(String s) {
        return s != null && s.trim().matches("-?[0-9]+");
    }

    /** The integer in s, or 0 when there is none. */
    public static int toInt(CharSequence s) {
        try {
            return Integer.parseInt(s.toString().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        return isBlank(s) ? defaultValue : Boolean.parseBoolean(s.trim());
    }

    /** Trims the path and turns backslashes into forward slashes. */
    public static String normalizePath(String path) {
        return path == null ? null : path.trim().replace('\\', '/');
    }

    public static boolean hasExtension(String path, String extension) {
        return path != null && path.toLowerCase().endsWith("." + extension.toLowerCase());
    }

    /**
     * Compares two versions part by part over the groups of the pattern; an empty or missing part
     * counts as 0.
     */
    public static int compareVersions(String a, String b, Pattern pattern) {
        Matcher ma = pattern.matcher(a);
        Matcher mb = pattern.matcher(b);
        boolean foundA = ma.find();
        boolean foundB = mb.find();
        for (int i = 1; i <= pattern.matcher("").groupCount(); i++) {
            int partA = foundA ? toInt(nullToEmpty(ma.group(i))) : 0;
            int partB = foundB ? toInt(nullToEmpty(mb.group(i))) : 0;
            if (partA != partB) {
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
