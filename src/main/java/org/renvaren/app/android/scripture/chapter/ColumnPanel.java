/*
 * Holds one named column of the chapter view: its scrolling pane, the layout holding its views,
 * the items placed in it with a rectangle per item, and x and y offsets. The x offset is the value
 * the click and tab handlers pass to scrollToX to bring this column into view.
 */
package org.renvaren.app.android.scripture.chapter;

import android.graphics.Rect;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renvaren.app.android.common.components.ContentPane;
import org.renvaren.app.android.common.components.PanelItem;

public class ColumnPanel {
    private String name;
    private ContentPane pane;
    private LinearLayout layout;
    private List<PanelItem> components;
    private Map<PanelItem, Rect> rects;
    private int yOffset = 0;
    private int xOffset = 0;

    public ColumnPanel(String name, ContentPane pane, LinearLayout layout){
        this.name = name;
        this.pane = pane;
        this.layout = layout;
        components = new ArrayList<PanelItem>();
        rects = new HashMap<PanelItem, Rect>();
    }

    /**
     * Resets the column to empty. It removes the layout's child views and forgets all items,
     * rectangles and offsets, so the panel can be refilled from scratch.
     */
    public void clear(){
        layout.removeAllViews();
        components.clear();
        rects.clear();
        yOffset = 0;
        xOffset = 0;
    }
    public void setXOffset(int offset){
        xOffset = offset;
    }
    /**
     * Returns the live map rather than a copy, so changes made by callers alter this panel.
     */
    public Map<PanelItem, Rect> getRects(){
        return rects;
    }
    public void setYOffset(int offset){
        yOffset = offset;
    }
    public List<PanelItem> getComponents(){
        return components;
    }
    public LinearLayout getLayout(){
        return layout;
    }
    public ContentPane getPane(){
        return pane;
    }
    public String getName(){
        return name;
    }
    public int getXOffset(){
        return xOffset;
    }
    public int getYOffset(){
        return yOffset;
    }
}
