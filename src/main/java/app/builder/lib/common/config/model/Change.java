/*
 * Describes a named change. Its name is fixed at creation. Find and replace start as null, and the
 * change starts disabled until setEnabled(true).
 */
package app.builder.lib.common.config.model;

/**
 * One find-and-replace change applied to texts.
 */
public class Change {
    private final String name;
    private String find;
    private String replace;
    private boolean enabled;

    public Change(String name) {
        this.name = name;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
