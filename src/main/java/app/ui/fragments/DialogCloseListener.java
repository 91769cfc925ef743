/*
 * When the wrong-code dialog closes, this first dismisses the user-ID dialog and then tells that
 * dialog's callback it was dismissed.
 */
package app.ui.fragments;

import org.renvaren.app.android.common.components.OnCloseListener;

class DialogCloseListener implements OnCloseListener {
    final UserIdScanFragment dialog;

    DialogCloseListener(UserIdScanFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();

        dialog.callback.onDismissed();
    }
}
