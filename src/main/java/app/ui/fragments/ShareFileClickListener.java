/*
 * Click handler that starts sharing the APK file through the given fragment's shareFile.
 */
package app.ui.fragments;

import android.view.View;

class ShareFileClickListener implements View.OnClickListener {
    final ShareFragment shareFragment;

    ShareFileClickListener(ShareFragment shareFragment) {
        this.shareFragment = shareFragment;
    }

    @Override
    public void onClick(View view) {
        shareFragment.shareFile();
    }
}
