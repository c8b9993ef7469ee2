// Stand-in for EasyPermissions (served only for AndroidX): checks and asks through the platform.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        // The rationale is ignored and the request goes out at once, whereas the library first
        // shows the rationale in a dialog when the system says one should be shown.
        host.requestPermissions(perms, requestCode);
    }
}
