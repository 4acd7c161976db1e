/*
 * Stand-in for support-v4's ActivityCompat as newer releases than r7 have it (not served here):
 * the permission calls the app makes and the menu call r7's FragmentActivity makes, handed on to
 * the framework. It takes the place of r7's own class.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, there is no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
