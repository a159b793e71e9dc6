package unnamed;

import android.graphics.Bitmap;

/**
 * Hands the picked image from screen to screen: the home screen stores the scaled pick, the crop
 * screen replaces it with the crop, and the lasso screen reads it.
 */
public class SharedData {
    public static Bitmap bitmap;
    /** The app's store page, opened by Rate us and by the exit dialog's Yes. */
    public static String appUrl = "https://play.google.com/store/apps/details?id=mivotia.autocutpastebackground";
}
