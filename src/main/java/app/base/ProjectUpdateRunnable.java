package app.base;

/**
 * Shows the content again after the project was updated.
 */
class ProjectUpdateRunnable implements Runnable {
    private final HostActivity host;

    ProjectUpdateRunnable(HostActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The whole content is refreshed, whichever project changed.
        host.refreshContent();
    }
}
