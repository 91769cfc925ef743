/*
 * Opens links tapped in the content in another app: tel: links go to the dialer, and all other
 * links are opened for viewing.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LinkOpenFragment extends BaseContentFragment {
    @SuppressLint("DefaultLocale")
    @Override
    protected void onItemClicked(String url) {
        Intent intent;
        // The lower-cased copy is used only to test the scheme; the URL passed on keeps its
        // original case.
        String formattedUrl = url.toLowerCase();
        if (formattedUrl.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);

            boolean isFullUrl = formattedUrl.startsWith("http://") || formattedUrl.startsWith("https://") || formattedUrl.startsWith("mailto:") || formattedUrl.startsWith("tel:");
            if (!isFullUrl) {
                url = "http://" + url;
            }
        }

        intent.setData(Uri.parse(url));
        Activity activity = getActivity();
        activity.startActivity(intent);
    }
}
