package app.reader.base.lib.config.model.section;

import java.util.ArrayList;

public class SectionList extends ArrayList<SectionRef> {
    /** The first section, or null when there is none. */
    public SectionRef getFirst() {
        // The empty check comes first, so an empty list gives null instead of throwing.
        return isEmpty() ? null : get(0);
    }
}
