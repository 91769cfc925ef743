package app.ui.fragments;

import core.model.ProgressOption;

/**
 * Only the CANCEL option acts, calling cancel(true) on the download task. Checkbox changes are
 * ignored.
 */
class CancelListener implements DialogListener {
    final BaseFragment.DownloadTask listener;

    CancelListener(BaseFragment.DownloadTask listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(MessageDialog dialog, int itemIndex, boolean isChecked) {

    }

    @Override
    public void onButtonClicked(MessageDialog dialog, ProgressOption option) {
        if (option == ProgressOption.CANCEL) {
            listener.cancel(true);
        }
    }
}
