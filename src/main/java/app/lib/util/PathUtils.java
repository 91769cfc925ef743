package app.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Null-safe string, number and path helpers.
 */
public final class PathUtils {
    /** The scheme of the links on the app's own pages. */
    public static final String APP_SCHEME = "app:";
    /**
     * A minus counts only at the start of the string, after optional spaces. This is why
     * "checkbox-3" gives 3 and not −3.
     */
    private static final Pattern NUMBER = Pattern.compile("(^\\s*-)?[0-9]+");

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
        // Surrounding spaces and one leading minus are allowed, but no decimal point or plus sign.
        return s != null && s.trim().matches("-?[0-9]+");
    }

    /**
     * The first whole number in s, such as 3 in "checkbox-3" or -5 in "-5", or 0 when there is
     * none.
     */
    public static int toInt(CharSequence s) {
        Matcher matcher = NUMBER.matcher(s);
        try {
            // A number too large for an int, such as "99999999999", also gives 0.
            return matcher.find() ? Integer.parseInt(matcher.group().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A link of the app's own pages without its "app:" scheme. */
    public static String normalize(String url) {
        // url must not be null.
        return url.startsWith(APP_SCHEME) ? url.substring(APP_SCHEME.length()) : url;
    }

    /** The part of a link after its last slash. */
    public static String getLastSegment(String path) {
        return getFilename(normalize(path));
    }

    /** The file name at the end of a path or URL. */
    public static String getFilename(String path) {
        // A path with no slash is returned whole, because lastIndexOf gives −1 and the substring
        // starts at 0.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String join(Iterable<String> parts, String separator) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // The separator goes only between parts. A null part is written as "null".
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(part);
        }
        return text.toString();
    }

    /** The text repeated until it is at least length characters long. */
    public static String expand(String text, int length) {
        StringBuilder expanded = new StringBuilder(text);
        // Empty text is returned as it is, since repeating it would never reach the length.
        // expand("ab", 5) gives "ababab".
        while (!text.isEmpty() && expanded.length() < length) {
            expanded.append(text);
        }
        return expanded.toString();
    }

    /** The code in groups of groupSize characters with a space between: "1234 56" for 4. */
    public static String formatCode(String code, int groupSize) {
        StringBuilder text = new StringBuilder();
        // The last group may be shorter: "12345" with 2 gives "12 34 5".
        for (int i = 0; i < code.length(); i += groupSize) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(code, i, Math.min(code.length(), i + groupSize));
        }
        return text.toString();
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        // Only "true", in any letter case, gives true. "yes" gives false, and blank or null gives
        // defaultValue.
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
        // The group count is read from a fresh matcher, so it does not depend on whether either
        // version matched.
        for (int i = 1; i <= pattern.matcher("").groupCount(); i++) {
            // An unmatched group is null and counts as 0, so "1.2" and "1.2.0" compare equal.
            int partA = foundA ? toInt(nullToEmpty(ma.group(i))) : 0;
            int partB = foundB ? toInt(nullToEmpty(mb.group(i))) : 0;
            if (partA != partB) {
                // The result is always −1, 0 or 1, never the size of the difference.
                return partA < partB ? -1 : 1;
            }
        }
        return 0;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
