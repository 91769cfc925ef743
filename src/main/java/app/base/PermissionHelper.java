package app.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions for an activity.
 */
public class PermissionHelper {
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission(String permission) {
        // Checked on every call, since the user can withdraw a permission in the system settings
        // while the app runs.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission; the activity gets the answer with the request code. */
    public void requestPermission(String permission, int requestCode) {
        // Returns at once; nothing is granted until the answer arrives.
        ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
    }
}
