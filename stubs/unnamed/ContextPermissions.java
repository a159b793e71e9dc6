// Stand-in for the support library's permission check, written for this project: it hands on to
// the platform's own check.
package unnamed;

import android.content.Context;

public class ContextPermissions {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
