/*
 * Click handler that starts sharing the app link through the given fragment's shareApp.
 */
package app.ui.fragments;

import android.view.View;

class ShareAppClickListener implements View.OnClickListener {
    final ShareFragment shareFragment;

    ShareAppClickListener(ShareFragment shareFragment) {
        this.shareFragment = shareFragment;
    }

    @Override
    public void onClick(View view) {
        shareFragment.shareApp();
    }
}
