// Stand-in for the support library's permission request, written for this project: it hands on
// to the platform's own request.
package unnamed;

import android.app.Activity;

public class ActivityPermissions {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
