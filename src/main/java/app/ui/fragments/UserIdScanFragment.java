/*
 * Shows a dialog with the user's id, lets the user share it and accepts an access code entered in
 * its web content. callback must be set before layout or any link, since the id and the code check
 * both come from it. A valid code closes the dialog and is passed on. An invalid code opens a
 * message dialog, and closing that dialog also dismisses this one. The dialog has no close button
 * and ignores touches outside it.
 */
package app.ui.fragments;

import android.support.v4.app.FragmentActivity;

import app.lib.AppContext;
import app.lib.model.Project;
import app.lib.users.UrlBuilder;
import app.lib.util.PathUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.android.common.components.OnCloseListener;
import org.renvaren.app.android.common.components.ShareHelper;

public class UserIdScanFragment extends AboutDialogFragment {
    UserIdCallback callback;

    public UserIdScanFragment() {
    }

    public static UserIdScanFragment newInstance(int topMargin) {
        UserIdScanFragment fragment = new UserIdScanFragment();
        applyTopMargin(fragment, topMargin);

        return fragment;
    }

    private Project getWorkflowState() {
        AppContext style = getStyleSheet();
        return style.getModel().getProject();
    }

    private void shareUserId() {
        String userId = callback.getUserId();

        FragmentActivity activity = getActivity();
        AppContext style = getStyleSheet();

        ShareHelper utility = new ShareHelper(activity, style);
        String shareText = "ID: " + userId;
        utility.shareText(localize("Share_Via"), shareText);
    }

    public void setCallback(UserIdCallback callback) {
        this.callback = callback;
    }

    /********************************************************************************
     * Override Methods
     ********************************************************************************/

    @Override
    protected void openLink(String url) {
        String path = PathUtils.normalize(url);
        if (path.contains("code=")) {
            Pattern pattern = Pattern.compile("code=(\\w+)");
            Matcher matcher = pattern.matcher(path);
            // Uses only the first match: "code=AB12&x=1" gives "AB12". If no word characters
            // follow "code=", the link does nothing.
            final Matcher match = matcher.find() ? matcher : null;

            if (match != null) {
                String code = match.group(1);

                if (callback.isCodeValid(code)) {
                    // The dialog is dismissed before the callback hears of the accepted code.
                    dismiss();
                    callback.onCodeAccepted(code);
                } else {
                    OnCloseListener listener = new DialogCloseListener(this);
                    // The message text comes from the project's translations under
                    // "Access_Code_Incorrect".
                    String incorrectCode = getWorkflowState().getTranslationMappings().getString("Access_Code_Incorrect");
                    showOptionsDialog("", incorrectCode, listener);
                }
            }
        } else if (path.equals("SHARE")) {
            shareUserId();
        } else {
            super.openLink(url);
        }
    }

    @Override
    protected void updateLayout() {
        String userId = callback.getUserId();
        UrlBuilder builder = new UrlBuilder(getStyleSheet());
        String url = builder.buildUserIdUrl(userId);

        // Keeps the scrollbars visible instead of letting them fade.
        getContentView().setScrollbarFadingEnabled(false);
        getContentView().clear();
        getContentView().loadUrl(url);
    }

    @Override
    protected boolean showCloseButton() {
        return false;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void closeDialog() {
        // Dismisses and notifies in the same order as DialogCloseListener.
        dismiss();
        callback.onDismissed();
    }

    public interface UserIdCallback {
        String getUserId();

        boolean isCodeValid(String accessCode);

        void onCodeAccepted(String accessCode);

        void onDismissed();
    }
}
