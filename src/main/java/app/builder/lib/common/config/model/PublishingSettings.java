/*
 * Holds the publishing settings, each set one at a time by its setter.
 */
package app.builder.lib.common.config.model;

public class PublishingSettings {
    private String projectUrl;
    private String url;
    private boolean googlePlayVerify;
    /**
     * Starts as NONE rather than null, while mode stays null until setMode is called.
     */
    private SyncOption syncOption = SyncOption.NONE;
    private PublishingMode mode;

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGooglePlayVerify(boolean googlePlayVerify) {
        this.googlePlayVerify = googlePlayVerify;
    }

    public void setSyncOption(SyncOption syncOption) {
        this.syncOption = syncOption;
    }

    public void setMode(PublishingMode mode) {
        this.mode = mode;
    }
}
