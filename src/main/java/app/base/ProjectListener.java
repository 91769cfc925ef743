package app.base;

/**
 * Told when a project of the app has been updated.
 */
public interface ProjectListener {
    /**
     * The id is that of the project that was updated.
     */
    void onProjectUpdated(String projectId);
}
