package app.reader.base.lib.scripture.layout;

import java.util.EnumMap;

import app.reader.base.lib.scripture.view.LayoutMode;

/**
 * The reader's layouts, one for each layout mode, and the default mode.
 */
public class LayoutList extends EnumMap<LayoutMode, LayoutSettings> {
    /**
     * SINGLE_PANE until set, even when the map holds no layout for that mode.
     */
    private LayoutMode defaultMode = LayoutMode.SINGLE_PANE;

    public LayoutList() {
        super(LayoutMode.class);
    }

    public LayoutMode getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(LayoutMode defaultMode) {
        this.defaultMode = defaultMode;
    }

    /** The layout of a mode, added when there is none; null for no mode. */
    public LayoutSettings getLayout(LayoutMode mode) {
        // A null mode returns null without adding anything. EnumMap.put would throw on a null key.
        if (mode == null) {
            return null;
        }
        LayoutSettings layout = get(mode);
        // A missing layout is created and stored, so repeated calls for one mode return the same
        // object.
        if (layout == null) {
            layout = new LayoutSettings(mode);
            put(mode, layout);
        }
        return layout;
    }
}
