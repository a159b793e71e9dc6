package mivotia.autocutpastebackground.Activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mivotia.autocutpastebackground.R;
import unnamed.SharedData;

@RunWith(RobolectricTestRunner.class)
public class LassoTest {
    private Erase_Lasso_Activity lasso;
    private ImageView image;

    @Before
    public void open() {
        // 100x50 differs from the view's size and shape, so fitCenter scales and shifts it.
        SharedData.bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        SharedData.bitmap.eraseColor(Color.BLUE);
        lasso = Robolectric.buildActivity(Erase_Lasso_Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        image = lasso.findViewById(R.id.lasso_image);
    }

    /** Touches the view where it shows bitmap pixel (x, y). */
    private void touch(int action, float x, float y) {
        float[] p = {x, y};
        new Matrix(image.getImageMatrix()).mapPoints(p);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    /** Drags a closed lasso round bitmap pixels x in [left, right], y in [10, 40]. */
    private void drag(int left, int right) {
        touch(ACTION_DOWN, left, 10);
        touch(ACTION_MOVE, right, 10);
        touch(ACTION_MOVE, right, 40);
        touch(ACTION_MOVE, left, 40);
        touch(ACTION_UP, left, 10);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private Bitmap done() {
        lasso.findViewById(R.id.lasso_done).performClick();
        Intent next = shadowOf(lasso).getNextStartedActivity();
        assertEquals(Image_Editing.class.getName(), next.getComponent().getClassName());
        return Erase_Lasso_Activity.erasedBitmap;
    }

    /** The screen shows the crop and the lasso line appears in red while it is drawn. */
    @Test
    public void drawingShowsTheLine() {
        assertSame(SharedData.bitmap, shown());
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_MOVE, 40, 10);
        assertEquals(Color.RED, shown().getPixel(25, 10));
        touch(ACTION_MOVE, 40, 40);
        touch(ACTION_UP, 10, 40);
        assertEquals(Color.RED, shown().getPixel(40, 25));
        assertEquals(Color.BLUE, shown().getPixel(25, 25));
    }

    /** Done keeps all without a lasso, else only the inside of the latest lasso, and opens the editor with it. */
    @Test
    public void doneCutsOutTheLatestLasso() {
        assertTrue(SharedData.bitmap.sameAs(done()));
        drag(10, 40);
        Bitmap cut = done();
        assertEquals(Color.BLUE, cut.getPixel(25, 25));
        assertEquals(0, Color.alpha(cut.getPixel(70, 25)));
        drag(60, 90);
        cut = done();
        assertEquals(0, Color.alpha(cut.getPixel(25, 25)));
        assertEquals(Color.BLUE, cut.getPixel(75, 25));
        ImageView edited = Robolectric.buildActivity(Image_Editing.class).setup().get().findViewById(R.id.galleryimage);
        assertSame(cut, ((BitmapDrawable) edited.getDrawable()).getBitmap());
    }

    /** Back closes the lasso screen. */
    @Test
    public void backCloses() {
        lasso.findViewById(R.id.lasso_back).performClick();
        assertTrue(lasso.isFinishing());
    }
}
