/*
 * Drives the image editor screen through Robolectric, checking its background, effect, opacity,
 * flip, sticker, drag and save tools. Each test starts from a fresh editor launched after a blue
 * 100x100 cut-out is placed in Erase_Lasso_Activity.erasedBitmap. The helpers click a control and
 * idle the looper, pick a list item and return any sticker it added, send touch events through the
 * main frame, and read a view's state back by rendering or reflection. The save tests follow the
 * path from the write permission through capturing the frame, writing the JPEG and starting
 * Share_Activity, and also check the denied and failed cases.
 */
package mivotia.autocutpastebackground.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mivotia.autocutpastebackground.R;
import unnamed.AdEventListener;
import unnamed.BackgroundItem;
import unnamed.FullScreenAd;
import unnamed.ShareData;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Image_Editing a;
    private FrameLayout frame;
    private ImageView photo;

    @Before
    public void open() {
        // The cut-out must be placed in the static field before the activity is built, because the
        // editor reads it while it is created.
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        Erase_Lasso_Activity.erasedBitmap = cutOut;
        a = Robolectric.buildActivity(Image_Editing.class).setup().get();
        frame = a.findViewById(R.id.main_frame);
        photo = a.findViewById(R.id.galleryimage);
        // Idling the main looper lets posted layout finish, so the frame has the real width and
        // height the touch and save tests compute from.
        ShadowLooper.idleMainLooper();
    }

    /** Background lists 20 thumbnails; a tap sets that item's big image behind the photo; Close hides the panel. */
    @Test
    public void backgroundSetsTappedItemsBigImage() {
        Gallery list = click(R.id.background).findViewById(R.id.bglist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The background list must hold 20 items, and item 13's thumbnail is checked so that the
        // tapped position is known to map to the portrait_4 pair.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(R.drawable.background_port_small_4, ((BackgroundItem) list.getAdapter().getItem(13)).getThumbnailRes());
        pick(list, 13);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.backgrounds)).getDrawable()).getBitmap();
        // Compares pixels with a fresh decode of the matching big image, since the shown bitmap is
        // a different instance.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.image_big_portrait_4)));
        click(R.id.closelist);
        // Close must hide both the panel container and the list inside it.
        assertEquals(View.GONE, a.findViewById(R.id.list_lin).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Each of the 22 thumbnails previews its own filter, a tap puts that filter on the photo, Original clears it. */
    @Test
    public void effectsApplyTheirOwnFilter() {
        assertEquals(View.VISIBLE, click(R.id.effect).findViewById(R.id.effectlist).getVisibility());
        Set<String> seen = new HashSet<>();
        for (int i = 1; i <= 22; i++) {
            // Looks up the thumbnail views ef1 to ef22 by name, so each of those 22 ids must exist
            // in the layout.
            ImageView thumb = a.findViewById(a.getResources().getIdentifier("ef" + i, "id", a.getPackageName()));
            String filter = matrix(thumb);
            // The matrix string of each thumbnail goes into a set, and a repeated string means two
            // thumbnails preview the same filter.
            assertTrue("effect " + i + " repeats another", seen.add(filter));
            thumb.performClick();
            // After a tap the photo must carry the same matrix that the thumbnail previews.
            assertEquals("effect " + i, filter, matrix(photo));
        }
        click(R.id.ef_original);
        // Original must remove the filter entirely rather than set an identity matrix.
        assertNull(photo.getColorFilter());
    }

    /** The opacity bar sets the photo's alpha to progress/255. */
    @Test
    public void opacitySetsPhotoAlpha() {
        assertEquals(View.VISIBLE, click(R.id.opacity).findViewById(R.id.opacitys).getVisibility());
        ((SeekBar) a.findViewById(R.id.seekopacity)).setProgress(128);
        // A progress of 128 maps to 128 / 255 ≈ 0.502, compared with a 0.001 tolerance.
        assertEquals(128 / 255f, photo.getAlpha(), 0.001f);
    }

    /** Flip mirrors the photo, a second Flip restores it. */
    @Test
    public void flipMirrorsAndRestores() {
        click(R.id.flip);
        // Flip mirrors by rotating the photo 180 degrees about its vertical axis.
        assertEquals(180f, photo.getRotationY(), 0f);
        click(R.id.flip);
        // Taking the angle modulo 360 accepts either a return to 0 or a turn on to 360, since both
        // show the photo unmirrored.
        assertEquals(0f, photo.getRotationY() % 360, 0f);
    }

    /**
     * A tapped sticker is added in edit, drags, is deselected by a frame tap; touching
     * another selects it and brings it to front; the delete mark removes the selected sticker only.
     */
    @Test
    public void stickersAddDragSelectAndDelete() {
        Gallery list = click(R.id.stickers).findViewById(R.id.stickerlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The sticker list holds 29 items, which are drawable ids, with comic_23 last.
        assertEquals(29, list.getAdapter().getCount());
        assertEquals(R.drawable.comic_23, list.getAdapter().getItem(28));
        StickerView s1 = pick(list, 0);
        // Top-left corner of a 96x96 sticker bitmap centred in the frame, where a new sticker is
        // expected to appear.
        float x = (frame.getWidth() - 96) / 2f, y = (frame.getHeight() - 96) / 2f;
        assertTrue(inEdit(s1, x, y));
        // Pressing the sticker's centre (x + 48, y + 48) and moving to (x - 52, y - 12) travels
        // -100, -60, so the corner must end up at (x - 100, y - 60).
        touch(MotionEvent.ACTION_DOWN, x + 48, y + 48);
        touch(MotionEvent.ACTION_MOVE, x - 52, y - 12);
        touch(MotionEvent.ACTION_UP, x - 52, y - 12);
        assertFalse(inEdit(s1, x, y));
        assertTrue(inEdit(s1, x - 100, y - 60));
        // A click on the frame itself must take the sticker out of edit.
        frame.performClick();
        assertFalse(inEdit(s1, x - 100, y - 60));

        StickerView s2 = pick(list, 1);
        assertTrue(inEdit(s2, x, y));
        // (x - 52, y - 12) is now the centre of the moved first sticker, so this touch must select
        // it even though the second sticker is above it.
        touch(MotionEvent.ACTION_DOWN, x - 52, y - 12);
        touch(MotionEvent.ACTION_UP, x - 52, y - 12);
        assertTrue(inEdit(s1, x - 100, y - 60));
        assertFalse(inEdit(s2, x, y));
        // Selecting a sticker must move it to the top of the frame's children.
        assertSame(s1, frame.getChildAt(frame.getChildCount() - 1));
        List<Object> views = ReflectionHelpers.getField(a, "stickerViews");
        // The private stickerViews list must be reordered to match, with the selected sticker
        // last.
        assertEquals(Arrays.asList(s2, s1), views);

        // Pressing the selected sticker's corner hits its delete mark, which must remove that
        // sticker from the frame and the list and leave the other in place.
        touch(MotionEvent.ACTION_DOWN, x - 100, y - 60);
        assertNull(s1.getParent());
        assertSame(frame, s2.getParent());
        assertEquals(Arrays.asList(s2), views);
    }

    /** Dragging the photo moves it by the finger's travel. */
    @Test
    public void photoDrags() {
        // The centre of the frame lies on the centred photo, not on a sticker, so the touch drags
        // the photo.
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y - 20);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(-20f, photo.getTranslationY(), 0.01f);
    }

    /** Save captures background, photo and sticker (no edit mark), writes the JPEG, opens Share_Activity, shows the ad; Back closes. */
    @Test
    public void saveCapturesWritesAndShares() throws Exception {
        // With the write permission granted up front, Save must capture and write at once without
        // asking.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean[] adShown = {false};
        ((FullScreenAd) ReflectionHelpers.getField(a, "interstitialAd")).setAdListener(new AdEventListener() {
            @Override
            public void onAdOpened() {
                adShown[0] = true;
            }
        });
        // Background 0 and sticker 0 are placed first so that all three layers can be found in the
        // capture.
        pick(click(R.id.background).findViewById(R.id.bglist), 0);
        pick(click(R.id.stickers).findViewById(R.id.stickerlist), 0);
        int w = frame.getWidth(), h = frame.getHeight(), cx = w / 2, cy = h / 2;
        // Background 0 is expected to show image_big_mixer_1, so its top-left pixel is the colour
        // expected in the capture's corner.
        int bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.image_big_mixer_1).getPixel(0, 0);
        a.findViewById(R.id.save).performClick();

        Bitmap shot = ShareData.sharedBitmap;
        assertEquals(w, shot.getWidth());
        assertEquals(h, shot.getHeight());
        // Pixel (1, 1) is outside the centred 100x100 photo, so only the background shows there.
        assertEquals(bg, shot.getPixel(1, 1));
        // (cx - 48, cy - 48) lies inside the photo but outside the centred 96x96 sticker, so the
        // blue photo shows.
        assertEquals(Color.BLUE, shot.getPixel(cx - 48, cy - 48));
        // The centre pixel comes from sticker 0, whose colour there is expected to be this red.
        assertEquals(Color.rgb(229, 45, 45), shot.getPixel(cx, cy));
        // The delete mark would be drawn 9 pixels left of the sticker corner, at (cx - 57, cy -
        // 48), which is outside the photo; finding the background there shows the mark was left
        // out of the capture.
        assertEquals(bg, shot.getPixel(cx - 57, cy - 48));
        String path = ShareData.imagePath;
        // The image must be written directly inside the folder named by ShareData.folderName on
        // external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ShareData.folderName).getAbsolutePath(),
                new File(path).getParent());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // Decoding the written file and matching the frame's size shows a full image was written,
        // not only a path recorded.
        assertEquals(w, saved.getWidth());
        assertEquals(h, saved.getHeight());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), next.getComponent().getClassName());
        // The listener sees the interstitial open, so Save shows the ad as well as starting the
        // share screen.
        assertTrue(adShown[0]);

        click(R.id.back);
        assertTrue(a.isFinishing());
    }

    /** Save waits for the write permission and saves once it is granted; a failed write opens no share screen. */
    @Test
    public void saveWaitsForWriteGrantAndStopsOnFailure() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), ShareData.folderName);
        click(R.id.save);
        // Without the grant, Save must ask for the write permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The first started intent has no component, and no further intent follows, so neither
        // Share_Activity nor any other screen is opened.
        assertNull(shadowOf(a).getNextStartedActivity().getComponent());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(folder.exists());

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 20 with result 0 (PERMISSION_GRANTED) must resume the save, which writes
        // the file and opens the share screen.
        a.onRequestPermissionsResult(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(new File(ShareData.imagePath).isFile());
        assertEquals(Share_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The folder is emptied and deleted so that a plain file can take its path.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
        // With a file where the folder should be, the next write must fail.
        assertTrue(folder.createNewFile());
        click(R.id.save);
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed write must start nothing and show this toast text.
        assertEquals("Image Is Not Saved.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the looper after the click so posted work has run, and returns the activity so a
     * findViewById call can follow.
     */
    private Image_Editing click(int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Clicks the row view the adapter builds for the position, then returns the frame's top child
     * if it is a StickerView, so a background pick returns null.
     */
    private StickerView pick(Gallery list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        View last = frame.getChildAt(frame.getChildCount() - 1);
        return last instanceof StickerView ? (StickerView) last : null;
    }

    /**
     * Sends one event at downTime 0 through the frame's normal dispatch, so the frame and its
     * children decide which view handles it, then recycles it.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether the sticker shows its red delete mark round the bitmap corner (x, y). */
    private static boolean inEdit(StickerView sticker, float x, float y) {
        Bitmap b = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(b));
        // Reads the pixel 9 pixels left of the corner, where the red delete mark is drawn only
        // while the sticker is in edit.
        return b.getPixel(Math.round(x) - 9, Math.round(y)) == Color.RED;
    }

    /**
     * Turns the view's colour matrix into a string so that filters can be compared and stored in a
     * set; a view without a ColorMatrixColorFilter makes this throw.
     */
    private static String matrix(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }
}
