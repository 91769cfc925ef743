package app.builder.lib.common.config.model.fonts;

import java.util.ArrayList;
import java.util.List;

/**
 * The Grandroid font rendering settings: whether it is used, and on which Android versions.
 */
public class GrandroidConfig {
    private final List<Integer> versions = new ArrayList<Integer>();
    private boolean enabled;
    /**
     * True by default, so enabling alone covers every version and the list is ignored.
     */
    private boolean allVersions = true;
    private boolean crosswalkEmbedded;

    public boolean isEnabled() {
        return enabled;
    }

    /** Whether Grandroid is used on an Android version: on all of them, or on those listed. */
    public boolean isBlocked(int sdk) {
        // With enabled, allVersions false and versions [19, 21], isBlocked(21) is true and
        // isBlocked(22) is false.
        return enabled && (allVersions || versions.contains(sdk));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAllVersions(boolean allVersions) {
        this.allVersions = allVersions;
    }

    public List<Integer> getVersions() {
        return versions;
    }

    public void setCrosswalkEmbedded(boolean crosswalkEmbedded) {
        this.crosswalkEmbedded = crosswalkEmbedded;
    }
}
