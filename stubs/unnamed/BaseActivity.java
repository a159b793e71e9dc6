// Stand-in for the support library's activity base class, written for this project: the screens
// run on the platform's own Activity.
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
}
