/*
 * Lists the stored users in the content view and exports the same list as a CSV file through the
 * share flow.
 */
package app.ui.fragments;

import android.support.v4.app.FragmentActivity;

import app.lib.AppContext;
import app.lib.users.UrlBuilder;
import app.lib.users.UserList;
import app.lib.util.PathUtils;

import org.renvaren.app.android.common.components.ShareHelper;

public class UsersExportFragment extends BaseContentFragment {
    public UsersExportFragment() {
    }

    public static UsersExportFragment newInstance() {
        return new UsersExportFragment();
    }

    public void exportUsers() {
        UserList userList = getApp().getDataStore().getUserList();
        UrlBuilder builder = new UrlBuilder(getStyleSheet());
        // The rows are built by UrlBuilder and joined with CRLF line breaks, the usual CSV line
        // ending.
        String csv = PathUtils.join(builder.buildUserRows(userList), "\r\n");

        FragmentActivity activity = getActivity();
        AppContext style = getStyleSheet();

        ShareHelper utility = new ShareHelper(activity, style);

        utility.shareFile(localize("Share_Via"), csv, "users.csv");
    }

    @Override
    protected void reloadContent() {
        // The user list is read again on each reload, so the page follows the data store.
        UserList userList = getApp().getDataStore().getUserList();

        UrlBuilder builder = new UrlBuilder(getStyleSheet());
        String url = builder.buildUsersUrl(userList);

        getContentView().loadUrl(url);
    }
}
