/*
 * Shows a centred dialog whose web content is built from one access code, and lets the user share
 * that code as text. The code goes from newInstance into the fragment arguments and is read back
 * in onCreate, which must run before updateLayout or sharing use the field. Links from the content
 * arrive in openLink, where a SHARE link starts the share flow. The dialog's height and width are
 * fixed fractions of the screen.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import app.lib.AppContext;
import app.lib.users.UrlBuilder;
import app.lib.util.PathUtils;
import app.sdk.core.android.common.utils.ColorMath;

import org.renvaren.app.android.common.components.ShareHelper;

public class AccessCodeFragment extends AboutDialogFragment {
    /**
     * Null until onCreate copies it from the arguments.
     */
    private String accessCode;

    public AccessCodeFragment() {
    }

    public static AccessCodeFragment newInstance(String accessCode) {
        Bundle args = new Bundle();
        // Kept in the arguments under "access-code" so that onCreate can read it back, also when
        // the system recreates the fragment.
        args.putString("access-code", accessCode);

        AccessCodeFragment fragment = new AccessCodeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void shareAccessCode() {
        FragmentActivity activity = getActivity();
        AppContext style = getStyleSheet();

        ShareHelper utility = new ShareHelper(activity, style);
        String formattedCode = "Code: " + PathUtils.formatCode(accessCode, 2);
        utility.shareText(localize("Share_Via"), formattedCode);
    }

    @Override
    protected void openLink(String url) {
        String path = PathUtils.normalize(url);
        // Any link whose normalized path does not start with "SHARE" is ignored here.
        if (path.startsWith("SHARE")) {
            shareAccessCode();
        }
    }

    @Override
    protected void updateLayout() {
        UrlBuilder builder = new UrlBuilder(getStyleSheet());
        String url = builder.buildAccessCodeUrl(accessCode);

        getContentView().clear();
        getContentView().loadUrl(url);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogHeight() {
        int screenHeight = ColorMath.getScreenHeight(getActivity());
        // Multiplies before dividing so the integer result stays accurate: a height of 1921 px
        // gives 96050 / 100 = 960.
        return screenHeight * 50 / 100;
    }

    @Override
    protected int getDialogWidth() {
        int screenWidth = ColorMath.getScreenWidth(getActivity());
        // The width is 90% of the screen, truncated: 1080 px gives 972.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        this.accessCode = args.getString("access-code");

        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
        setDimBackground(true);
    }
}
