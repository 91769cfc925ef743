/*
 * Keeps changes in the order they were added, together with a flag for the whole set that starts
 * as false.
 */
package app.builder.lib.common.config.model;

import java.util.ArrayList;

/**
 * A list of find-and-replace changes.
 */
public class ChangeSet extends ArrayList<Change> {
    private boolean enabled;

    /**
     * Names are not checked, so two changes may share a name.
     */
    public Change addChange(String name) {
        Change change = new Change(name);
        add(change);
        return change;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
