/*
 * Drives the image editor's text dialog under Robolectric. Each test builds Image_Editing on a
 * blank 100x100 bitmap, opens the dialog with the text button and then taps views looked up inside
 * editor.textDialog. The click helper idles the main looper after every tap, so work posted by
 * listeners has run before any assertion. The type helper enters text through the edit layer as a
 * user would. Fonts are compared by hashing the pixels of rendered text, while style, colour and
 * sticker checks read the preview TextView's paint or draw views into bitmaps and inspect the
 * pixels.
 */
package mivotia.autocutpastebackground.Activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mivotia.autocutpastebackground.R;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {
    private Image_Editing editor;
    private TextView text;

    @Before
    public void open() {
        // Set before the activity is built, because the editor is created around this bitmap.
        Erase_Lasso_Activity.erasedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(Image_Editing.class).setup().get();
        click(editor.findViewById(R.id.text));
        // The dialog's preview text; every test asserts on it.
        text = (TextView) v(R.id.TV_Text);
    }

    private View v(int id) {
        // Looks up views in the dialog's own window, not the activity's, so textDialog must
        // already exist; open() ensures this by clicking the text button first.
        return editor.textDialog.findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        // Runs the runnables and listener work queued by the click, so the state read afterwards
        // is final.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the EditText directly, without key events, then confirms with done; for non-empty s
     * this leaves the edit layer closed.
     */
    private void type(String s) {
        click(v(R.id.edittxt));
        ((EditText) v(R.id.ET_text)).setText(s);
        click(v(R.id.ed_done));
    }

    /** Hash of the pixels of "Font" drawn in the given typeface. */
    private static int look(Typeface font) {
        // Typefaces compare equal only if they draw "Font" identically at 100 px in a 400x130
        // bitmap.
        Bitmap b = Bitmap.createBitmap(400, 130, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(font);
        new Canvas(b).drawText("Font", 10, 100, paint);
        // 400 * 130 = 52,000 pixels, read with a stride equal to the width so the rows pack
        // densely.
        int[] px = new int[400 * 130];
        b.getPixels(px, 0, 400, 0, 0, 400, 130);
        return Arrays.hashCode(px);
    }

    /** Edit text: done shows the typed text and closes the edit layer; empty input shows an error. */
    @Test
    public void editTextShowsTypedTextAndRejectsEmptyInput() {
        click(v(R.id.edittxt));
        assertEquals(View.VISIBLE, v(R.id.ll_Editlayer).getVisibility());
        assertEquals(View.GONE, v(R.id.dailog_close).getVisibility());
        assertEquals(View.GONE, v(R.id.setdata).getVisibility());
        // Done with empty input must set the error and keep the edit layer open, leaving the
        // preview text at "".
        click(v(R.id.ed_done));
        assertEquals("Please Enter Text", ((EditText) v(R.id.ET_text)).getError().toString());
        assertEquals(View.VISIBLE, v(R.id.ll_Editlayer).getVisibility());
        assertEquals("", text.getText().toString());

        type("Hello");
        assertEquals("Hello", text.getText().toString());
        assertEquals(View.GONE, v(R.id.ll_Editlayer).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.dailog_close).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.setdata).getVisibility());
    }

    /** Font spinner: eleven items each in its own font; choosing one sets that font on the text. */
    @Test
    public void fontSpinnerListsFontsAndSetsChosenFont() {
        Spinner spinner = (Spinner) v(R.id.spinnerFont);
        assertEquals(11, spinner.getAdapter().getCount());
        Set<Integer> looks = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            // A null convertView makes the adapter build a fresh item, whose typeface is the one
            // shown for entry i.
            TextView item = (TextView) spinner.getAdapter().getView(i, null, spinner);
            int look = look(item.getTypeface());
            looks.add(look);
            spinner.setSelection(i);
            // The selection callback arrives through the looper, so the looper is idled before the
            // preview's typeface is read.
            ShadowLooper.idleMainLooper();
            assertEquals("font " + i, look, look(text.getTypeface()));
        }
        // Eleven distinct hashes mean no two entries draw alike, barring a hash collision.
        assertEquals(11, looks.size());
    }

    /** Size bar: runs to 70, starts at 30 and sets the text size in sp. */
    @Test
    public void sizeBarSetsTextSize() {
        SeekBar size = (SeekBar) v(R.id.size);
        assertEquals(70, size.getMax());
        assertEquals(30, size.getProgress());
        // A programmatic setProgress still calls the change listener with fromUser false, so the
        // editor must not ignore non-user changes.
        size.setProgress(50);
        // 50 sp converted through the display metrics; at density 1 and font scale 1 this is 50
        // px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, editor.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
    }

    /** Style button puts a shader on the text; emboss and deboss set a mask filter, normal clears it. */
    @Test
    public void styleAndReliefChangeTextPaint() {
        type("Hello");
        click(v(R.id.btn));
        assertNotNull(text.getPaint().getShader());
        assertEquals("Hello", text.getText().toString());
        // Needs the preview already laid out, because a zero width or height would make
        // createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        boolean coloured = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int p = drawn.getPixel(x, y);
                // A pixel counts only if it is opaque and its RGB sum exceeds 200, which black
                // text (sum 0) never meets; for example (120, 90, 40) sums to 250 and counts.
                coloured |= Color.alpha(p) == 255 && Color.red(p) + Color.green(p) + Color.blue(p) > 200;
            }
        }
        assertTrue("text drawn in shader colours", coloured);

        click(v(R.id.rb_emboss));
        Object emboss = text.getPaint().getMaskFilter();
        assertTrue(emboss instanceof EmbossMaskFilter);
        click(v(R.id.rb_deboss));
        assertTrue(text.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        // Emboss and deboss must install different filter objects; this checks identity only, not
        // the parameters.
        assertNotSame(emboss, text.getPaint().getMaskFilter());
        click(v(R.id.rb_normal));
        assertNull(text.getPaint().getMaskFilter());
    }

    /** Colour: needs text first; ok sets the picked colour and clears shader and mask; cancel keeps all. */
    @Test
    public void colourPickerSetsPickedColour() {
        click(v(R.id.colorpic));
        // With no text yet, the colour button only shows a toast and opens no dialog.
        assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type("Hello");
        click(v(R.id.btn));
        click(v(R.id.rb_emboss));
        int picked = 0;
        // Cancel runs first and OK second, so after the loop picked holds the colour confirmed by
        // OK, while the cancel branch checks the earlier state.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click(v(R.id.colorpic));
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            // Walks the colour picker's layout: the preview's parent is the root, child 1 is the
            // swatch grid and child 3 is the fourth swatch, tagged with its colour. The lookup by
            // the "preview" tag only succeeds if the editor turns the preview on.
            View swatch = ((ViewGroup) ((ViewGroup) picker.getWindow().getDecorView()
                    .findViewWithTag("preview").getParent()).getChildAt(1)).getChildAt(3);
            picked = (Integer) swatch.getTag();
            click(swatch);
            click(picker.getButton(button));
            assertFalse(picker.isShowing());
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                // Cancel must leave the default black colour and keep the shader and emboss that
                // were set above.
                assertEquals(Color.BLACK, text.getCurrentTextColor());
                assertNotNull(text.getPaint().getShader());
                assertNotNull(text.getPaint().getMaskFilter());
            }
        }
        // The fourth swatch differs from white, so the final check cannot pass through the
        // builder's default colour alone.
        assertNotEquals(Color.WHITE, picked);
        assertEquals(picked, text.getCurrentTextColor());
        assertNull(text.getPaint().getShader());
        assertNull(text.getPaint().getMaskFilter());
    }

    /** Close: the text frame becomes a selected sticker on the editor, deletable by its mark. */
    @Test
    public void closeAddsTextAsSelectedSticker() {
        type("Hello");
        View frame = v(R.id.FLText);
        // The frame's size is taken before closing; it is used below to aim a touch at the
        // captured text's top-left corner inside the sticker.
        int fw = frame.getWidth(), fh = frame.getHeight();
        ViewGroup main = editor.findViewById(R.id.main_frame);
        int before = main.getChildCount();
        Image_Editing.TextDialog dialog = editor.textDialog;
        click(v(R.id.dailog_close));
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, main.getChildCount());
        // The new sticker is appended, so it sits at the old child count.
        StickerView sticker = (StickerView) main.getChildAt(before);
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int black = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Counts exactly opaque black pixels; more than 20 shows that the captured
                // default-black text was drawn.
                black += drawn.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue("captured text drawn", black > 20);

        // Assumes the sticker centres the captured frame, so this point is the frame's top-left
        // corner, where the delete mark sits; for example, a 300-wide sticker around a 200-wide
        // frame gives x = 50. A single ACTION_DOWN there must remove the sticker.
        float x = (sticker.getWidth() - fw) / 2f, y = (sticker.getHeight() - fh) / 2f;
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(before, main.getChildCount());
    }
}
