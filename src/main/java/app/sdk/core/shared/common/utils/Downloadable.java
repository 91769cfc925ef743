package app.sdk.core.shared.common.utils;

/**
 * Something the app downloads: its address and the folder the file goes to.
 */
public interface Downloadable {
    /**
     * The address the file is fetched from.
     */
    String getUrl();

    String getFolder();
}
