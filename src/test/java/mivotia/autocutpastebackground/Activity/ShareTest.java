/*
 * Exercises the share screen and the saved-pictures screen under Robolectric, feeding them through
 * ShareData's static fields and through real files in external storage. The share test sets
 * ShareData's bitmap and path before building the activity, because the screen shows that exact
 * bitmap instance once set up. The two creation tests reach MyCreation through the home screen's
 * button via openCreation, and they share one folder on disk. The empty-folder test asserts that
 * the folder is absent at its start, so it needs storage that no earlier test in the same run has
 * written to.
 */
package mivotia.autocutpastebackground.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import mivotia.autocutpastebackground.R;
import unnamed.ShareData;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Built from the same external-storage root and folder name that the screens use, so files
     * written here are the ones My creation lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), ShareData.folderName);

    /** Share shows the saved picture and sends its file as a JPEG through a chooser; Back closes. */
    @Test
    public void shareSendsTheSavedFile() {
        // Set before buildActivity, since setup() runs onCreate and the assertSame below needs
        // this very instance on screen, not an equal copy.
        ShareData.sharedBitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ShareData.imagePath = "/sdcard/CutPasteEditor/20240101_120000.jpeg";
        Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        ImageView shown = share.findViewById(R.id.shared_image);
        assertSame(ShareData.sharedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        // The started activity is the chooser wrapper; the SEND intent itself is nested in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("file://" + ShareData.imagePath, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        share.findViewById(R.id.share_back).performClick();
        assertTrue(share.isFinishing());
    }

    /**
     * Starts home and clicks My creation, then skips started intents with no component until it
     * reaches an explicit one, which must name MyCreation; if none was started, the loop ends in a
     * NullPointerException.
     */
    private Activity openCreation() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.Mycreation).performClick();
        Intent next;
        do next = shadowOf(home).getNextStartedActivity(); while (next.getComponent() == null);
        assertEquals(MyCreation.class.getName(), next.getComponent().getClassName());
        // Passing the captured intent on gives MyCreation the same extras it would get from home.
        return Robolectric.buildActivity(MyCreation.class, next).setup().get();
    }

    /** My creation, opened from home, lists the pictures saved in the folder. */
    @Test
    public void myCreationListsSavedImages() throws Exception {
        folder.mkdirs();
        for (String name : new String[] {"20240101_120000.jpeg", "20240101_120001.jpeg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Real JPEG bytes are written, so the listing sees two valid pictures and the grid
                // count must be exactly 2.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Activity creation = openCreation();
        assertEquals(2, ((GridView) creation.findViewById(R.id.creation_grid)).getAdapter().getCount());
        // Passes whether the empty label is GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, creation.findViewById(R.id.creation_empty).getVisibility());
    }

    /** With no folder yet, or an empty one, My creation says there are no pictures. */
    @Test
    public void myCreationWithoutImagesSaysNone() {
        assertFalse(folder.exists());
        // Each openCreation call builds a fresh home and creation screen, so the absent-folder
        // case and the empty-folder case are checked separately.
        assertEquals(View.VISIBLE, openCreation().findViewById(R.id.creation_empty).getVisibility());
        folder.mkdirs();
        assertEquals(View.VISIBLE, openCreation().findViewById(R.id.creation_empty).getVisibility());
    }
}
