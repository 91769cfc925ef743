/*
 * Links a progress dialog to a download. Pressing the dialog's CANCEL option cancels the task,
 * passing true to its cancel method. Checkbox changes are ignored.
 */
package app.ui.fragments;

import core.model.ProgressOption;

class CancelListener implements DialogListener {
    final BaseFragment.DownloadTask task;

    CancelListener(BaseFragment.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCheckedChanged(MessageDialog dialog, int itemIndex, boolean isChecked) {

    }

    @Override
    public void onButtonClicked(MessageDialog dialog, ProgressOption option) {
        if (option == ProgressOption.CANCEL) {
            task.cancel(true);
        }
    }
}
