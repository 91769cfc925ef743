/*
 * Adapts the message dialog's button callback to the other DialogListener type.
 */
package app.base;

import app.ui.fragments.DialogListener;
import app.ui.fragments.MessageDialog;
import core.model.ProgressOption;

/**
 * Tells the listener of a message that it closed, whichever button closed it.
 */
class DialogCallback implements DialogListener {
    private final HostActivity host;
    private final org.renvaren.app.android.common.components.DialogListener listener;

    DialogCallback(HostActivity host, org.renvaren.app.android.common.components.DialogListener listener) {
        this.host = host;
        this.listener = listener;
    }

    /**
     * Every button leads to the same onClose, because the button argument is never read. With a
     * null listener the click does nothing.
     */
    @Override
    public void onButtonClicked(MessageDialog dialog, ProgressOption button) {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Checkbox changes have no effect.
     */
    @Override
    public void onCheckedChanged(MessageDialog dialog, int index, boolean isChecked) {
    }
}
