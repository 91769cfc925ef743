/*
 * Click listener that closes the about dialog it was built with by calling that dialog's
 * closeDialog.
 */
package app.ui.fragments;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final AboutDialogFragment dialog;

    AboutCloseListener(AboutDialogFragment aboutDialogFragment) {
        this.dialog = aboutDialogFragment;
    }

    public void onClick(View v) {
        this.dialog.closeDialog();
    }
}
