package core.model;

/**
 * Whether a message dialog shows a progress bar.
 */
public enum ProgressMode {
    /**
     * NONE shows no bar; DETERMINATE shows a bar that is filled by percent.
     */
    NONE, DETERMINATE
}
