package org.renvaren.app.android.common.components;

/**
 * Told whether the device may open the app.
 */
public interface AccessListener {
    /**
     * granted is false when the device may not open the app.
     */
    void onAccessChecked(boolean granted);
}
