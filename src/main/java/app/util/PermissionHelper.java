/*
 * Checks the app's listed permissions and, as soon as one is missing, asks for all of them at
 * once.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    public static String[] requiredPermissions = {
            android.Manifest.permission.INTERNET,
    };

    public static boolean ensurePermissions(Activity activity, int requestCode) {
        try {
            for (int i = 0; i < requiredPermissions.length; i++) {
                String perm = requiredPermissions[i];
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    // 有一个没有授权则去授权
                    ActivityCompat.requestPermissions(activity, requiredPermissions, requestCode);
                    // false means a request is pending; the answer comes back through the
                    // activity's permission-result callback with requestCode.
                    return false;
                }
            }
        } catch (Exception e) {
            // An exception is only printed, and the method then reports true.
            e.printStackTrace();
        }
        return true;
    }
}
