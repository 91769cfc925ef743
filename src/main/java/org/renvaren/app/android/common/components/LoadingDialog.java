package org.renvaren.app.android.common.components;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A spinning wheel shown while the app prepares its content.
 */
public class LoadingDialog {
    private final Dialog dialog;

    /**
     * Private, so every instance comes from create and is already showing.
     */
    private LoadingDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the wheel over the activity. */
    public static LoadingDialog create(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Back does not hide the wheel; only dismiss closes it.
        dialog.setCancelable(false);
        dialog.show();
        return new LoadingDialog(dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
