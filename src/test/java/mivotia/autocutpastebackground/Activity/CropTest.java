/*
 * Drives the crop screen through Robolectric and checks the size, pixels and navigation of its
 * result. The crop helper hands a picture to the screen through SharedData.bitmap, clicks controls
 * by view id and reads the result back from the same field, so each test can launch and read a new
 * screen. The tests cover the opening square frame, each mode button's frame size, rotation,
 * scaling to the screen and the Done and Back exits. Done replaces SharedData.bitmap with a new
 * bitmap and starts the lasso screen, while Back leaves the original in place.
 */
package mivotia.autocutpastebackground.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import mivotia.autocutpastebackground.R;
import unnamed.AdRequestSpec;
import unnamed.FullScreenAd;
import unnamed.SharedData;

/**
 * The w600dp-h800dp qualifier sets the screen size that doneFitsLargeCropsToScreen treats as
 * 600x800, so changing it changes those expected sizes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h800dp")
public class CropTest {
    /**
     * Opaque colour with a strong blue channel, so a dimmed pixel shows up as a blue value below
     * half of this colour's blue.
     */
    private static final int C = 0xFF3366CC;
    private CropActivity activity;
    private Bitmap src;

    /** Hands a w x h picture (colour C, red top-left pixel) to the crop screen as home does, clicks ids, returns SharedData.bitmap. */
    private Bitmap crop(int w, int h, int... ids) {
        src = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        src.eraseColor(C);
        src.setPixel(0, 0, Color.RED);
        SharedData.bitmap = src;
        activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        return SharedData.bitmap;
    }

    /**
     * Formats a bitmap as "WxH" so a failed size assertion shows both sides at once.
     */
    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    /** The screen shows the picture dimmed outside a square frame, and opens in SQUARE. */
    @Test
    public void showsPictureWithSquareFrame() {
        crop(400, 300);
        View v = activity.findViewById(R.id.cropImageView);
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        // View pixels per picture pixel when the 400x300 picture is fitted into the view, so a
        // picture offset times s gives a view offset from the centre.
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 300f);
        int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
        // The view centre shows picture pixel (200, 150), which lies inside the square frame and
        // must keep its colour exactly.
        assertEquals(C, shot.getPixel(cx, cy));
        // Picture x = 25 lies left of the square frame (x 50..350).
        assertTrue(Color.blue(shot.getPixel(cx - (int) (175 * s), cy)) < Color.blue(C) / 2);
        activity.findViewById(R.id.buttonDone).performClick();
        // The default square on a 400x300 picture is as large as the shorter side, so the crop
        // comes out 300x300.
        assertEquals("300x300", size(SharedData.bitmap));
    }

    /** Each mode button sets its frame on the 500x500 picture; only Circle clears the corners. */
    @Test
    public void modeButtonsSetTheirFrame() {
        // Expected sizes are the largest frame of each ratio on 500x500 with integer truncation;
        // 9:16 gives 500 * 9 / 16 = 281.25, so 281, and Custom (7:5) gives 500 * 5 / 7 = 357.1, so
        // 357.
        int[][] cases = {{R.id.buttonFree, 500, 500}, {R.id.buttonFitImage, 500, 500},
            {R.id.button1_1, 500, 500}, {R.id.button3_4, 375, 500}, {R.id.button4_3, 500, 375},
            {R.id.button9_16, 281, 500}, {R.id.button16_9, 500, 281}, {R.id.buttonCustom, 500, 357},
            {R.id.buttonCircle, 500, 500}, {R.id.buttonShowCircleButCropAsSquare, 500, 500}};
        for (int[] c : cases) {
            // 16:9 is clicked before each mode, so every mode must replace an earlier frame rather
            // than only set the first one.
            Bitmap out = crop(500, 500, R.id.button16_9, c[0], R.id.buttonDone);
            int w = out.getWidth(), h = out.getHeight();
            assertEquals(c[1] + "x" + c[2], size(out));
            assertEquals(C, out.getPixel(w / 2, h / 2));
            // Only Circle leaves the top-right and bottom-left corners transparent; the
            // show-circle-crop-as-square mode must keep them opaque.
            int a = c[0] == R.id.buttonCircle ? 0 : 255;
            assertEquals(a, Color.alpha(out.getPixel(w - 1, 0)));
            assertEquals(a, Color.alpha(out.getPixel(0, h - 1)));
        }
    }

    /** Done stores the crop, opens the lasso screen, shows the ad only if loaded and closes; Back only closes. */
    @Test
    public void doneSavesAndOpensLassoBackOnlyCloses() throws Exception {
        // The private interstitialAd field is replaced by reflection, so the test decides whether
        // the ad is loaded and can see whether show() is called.
        Field field = CropActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        Intent next = null;
        for (boolean loaded : new boolean[] {false, true}) {
            crop(500, 500);
            boolean[] shown = {false};
            // The subclass records a call to show() and does not display anything.
            FullScreenAd ad = new FullScreenAd(activity) {
                @Override
                public void show() {
                    shown[0] = true;
                }
            };
            // Only the second pass loads the ad, so Done must check isLoaded-like state and call
            // show() on the loaded ad only.
            if (loaded) {
                ad.loadAd(new AdRequestSpec.Builder().build());
            }
            field.set(activity, ad);
            activity.findViewById(R.id.buttonDone).performClick();
            assertEquals(loaded, shown[0]);
            assertTrue(activity.isFinishing());
            // Both passes must start the lasso screen, whether the ad was shown or not; the last
            // intent is kept for launching that screen below.
            next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Erase_Lasso_Activity.class.getName(), next.getComponent().getClassName());
        }
        Bitmap out = SharedData.bitmap;
        // Done stores a new bitmap, not the input instance, but a 500x500 square covers the whole
        // picture, so the pixels match.
        assertTrue(out != src && out.sameAs(src));
        // Building the lasso screen from the intent Done started shows that it displays the exact
        // bitmap instance Done stored.
        Erase_Lasso_Activity lasso = Robolectric.buildActivity(Erase_Lasso_Activity.class, next).setup().get();
        ImageView shownImage = lasso.findViewById(R.id.lasso_image);
        assertSame(out, ((BitmapDrawable) shownImage.getDrawable()).getBitmap());

        // Back after a frame change must neither store a crop nor start any screen.
        crop(500, 500, R.id.button16_9, R.id.Iv_back_crop);
        assertSame(src, SharedData.bitmap);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Each ratio mode gives the largest frame of its ratio on a wide and on a tall picture. */
    @Test
    public void ratioModesOnWideAndTallPictures() {
        // Each row is a button id with its expected width:height ratio; Custom is expected to
        // behave as 7:5.
        int[][] modes = {{R.id.button1_1, 1, 1}, {R.id.button3_4, 3, 4}, {R.id.button4_3, 4, 3},
            {R.id.button9_16, 9, 16}, {R.id.button16_9, 16, 9}, {R.id.buttonCustom, 7, 5}};
        for (int[] p : new int[][] {{560, 200}, {200, 560}}) {
            for (int[] m : modes) {
                Bitmap out = crop(p[0], p[1], m[0], R.id.buttonDone);
                int w = out.getWidth(), h = out.getHeight();
                String at = p[0] + "x" + p[1] + " " + m[1] + ":" + m[2] + " -> " + size(out);
                // Allows for truncating one side to an integer; for 560x200 at 16:9 the frame is
                // 355x200, and 355 * 9 - 200 * 16 = -5, whose size is below 16.
                assertTrue(at, Math.abs(w * m[2] - h * m[1]) < Math.max(m[1], m[2]));
                // The frame may not exceed the picture and must touch both edges on at least one
                // axis, which makes it the largest of its ratio.
                assertTrue(at, w <= p[0] && h <= p[1] && (w == p[0] || h == p[1]));
            }
        }
    }

    /** Rotate right turns clockwise, left counter-clockwise; each swaps width and height and the frame follows. */
    @Test
    public void rotationTurnsAndSwapsSides() {
        // Clockwise turns 300x200 into 200x300 and moves the red top-left pixel to the top-right
        // corner, (199, 0).
        Bitmap right = crop(300, 200, R.id.buttonFree, R.id.buttonRotateRight, R.id.buttonDone);
        assertEquals("200x300", size(right));
        assertEquals(Color.RED, right.getPixel(199, 0));
        Bitmap left = crop(300, 200, R.id.buttonFitImage, R.id.buttonRotateLeft, R.id.buttonDone);
        assertEquals("200x300", size(left));
        // Counter-clockwise moves the red top-left pixel to the bottom-left corner, (0, 299).
        assertEquals(Color.RED, left.getPixel(0, 299));
        // After the turn the picture is 200x300, so the 4:3 frame is recomputed on it: full width
        // 200 and height 200 * 3 / 4 = 150.
        assertEquals("200x150", size(crop(300, 200, R.id.button4_3, R.id.buttonRotateLeft, R.id.buttonDone)));
    }

    /** Done fits a crop larger than the 600x800 screen into it, keeping the ratio; a smaller one keeps its size. */
    @Test
    public void doneFitsLargeCropsToScreen() {
        // Each row is input width, input height, expected width, expected height; 900x1000 scales
        // by min(600/900, 800/1000) = 2/3, giving 600 and 1000 * 2 / 3 = 666.7, truncated to 666,
        // while 300x200 already fits and keeps its size.
        int[][] cases = {{600, 2400, 200, 800}, {900, 1000, 600, 666}, {2400, 600, 600, 150}, {300, 200, 300, 200}};
        for (int[] c : cases) {
            assertEquals(c[2] + "x" + c[3], size(crop(c[0], c[1], R.id.buttonFree, R.id.buttonDone)));
        }
    }
}
