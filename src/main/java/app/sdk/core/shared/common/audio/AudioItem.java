package app.sdk.core.shared.common.audio;

import app.sdk.core.shared.common.utils.Downloadable;

/**
 * An audio file of a chapter that is downloaded from an audio source.
 */
public class AudioItem implements Downloadable {
    private final String url;
    private final String folder;

    /**
     * url is where the file is fetched from; folder is where it is saved.
     */
    public AudioItem(String url, String folder) {
        this.url = url;
        this.folder = folder;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFolder() {
        return folder;
    }
}
