package unnamed;

import android.graphics.Bitmap;

/** What the editor's save hands to the share screen, and where the saves go. */
public class ShareData {
    public static Bitmap sharedBitmap;
    /** The saved file's path. */
    public static String imagePath;
    /** The folder under external storage that the editor saves into and My creation lists. */
    public static String folderName = "CutPasteEditor";
}
