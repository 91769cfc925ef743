package app.lib.util;

/**
 * Looks up enum constants by the names a definition uses: the constant name in any letter case,
 * with hyphens for underscores ("file-per-phrase" is FILE_PER_PHRASE).
 */
public final class EnumNames {
    private EnumNames() {
    }

    /** The constant for name, or fallback when name is null or unknown. */
    public static <E extends Enum<E>> E find(Class<E> type, String name, E fallback) {
        if (name != null) {
            // Surrounding spaces are dropped and hyphens become underscores before comparing. An
            // empty or blank name matches no constant and so gives the fallback.
            String key = name.trim().replace('-', '_');
            for (E constant : type.getEnumConstants()) {
                // The first constant whose name matches, ignoring case, wins.
                if (constant.name().equalsIgnoreCase(key)) {
                    return constant;
                }
            }
        }
        return fallback;
    }
}
