package org.renvaren.app.android.common.components;

/**
 * Told when a message dialog closes.
 */
public interface DialogListener {
    /**
     * Runs after the dialog is closed, such as to mark a message as dismissed.
     */
    void onClose();
}
