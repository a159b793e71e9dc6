package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's photo effects. Each one sets its own colour filter on the image view, replacing the
 * one before, so effects do not stack; applyOriginal clears it.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        ColorMatrix matrix = saturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        matrix.postConcat(tint);
        apply(view, matrix);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /** Red tint. */
    public static void applyEffect4(ImageView view) {
        apply(view, scale(1.3f, 0.8f, 0.8f));
    }

    /** Green tint. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.3f, 0.8f));
    }

    /** Blue tint. */
    public static void applyEffect6(ImageView view) {
        apply(view, scale(0.8f, 0.8f, 1.3f));
    }

    /** Strong contrast. */
    public static void applyEffect7(ImageView view) {
        apply(view, contrast(1.6f));
    }

    /** Soft contrast. */
    public static void applyEffect8(ImageView view) {
        apply(view, contrast(0.6f));
    }

    /** Brighter. */
    public static void applyEffect9(ImageView view) {
        apply(view, offset(50f));
    }

    /** Darker. */
    public static void applyEffect10(ImageView view) {
        apply(view, offset(-50f));
    }

    /** Vivid colours. */
    public static void applyEffect11(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Faded colours. */
    public static void applyEffect12(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red and blue swapped. */
    public static void applyEffect13(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Warm: more red and green. */
    public static void applyEffect14(ImageView view) {
        apply(view, scale(1.2f, 1.1f, 0.8f));
    }

    /** Cool: more green and blue. */
    public static void applyEffect15(ImageView view) {
        apply(view, scale(0.8f, 1.1f, 1.2f));
    }

    /** Magenta tint. */
    public static void applyEffect16(ImageView view) {
        apply(view, scale(1.2f, 0.8f, 1.2f));
    }

    /** Hue turned by 120 degrees: red becomes green. */
    public static void applyEffect17(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Hue turned by 240 degrees: red becomes blue. */
    public static void applyEffect18(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Grey and strong contrast. */
    public static void applyEffect19(ImageView view) {
        ColorMatrix matrix = saturation(0f);
        matrix.postConcat(contrast(1.6f));
        apply(view, matrix);
    }

    /** Washed out: faded and brighter. */
    public static void applyEffect20(ImageView view) {
        ColorMatrix matrix = saturation(0.5f);
        matrix.postConcat(offset(40f));
        apply(view, matrix);
    }

    /** Half transparent. */
    public static void applyEffect21(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f, 1f, 1f, 0.5f);
        apply(view, matrix);
    }

    /** Night: darker and blue. */
    public static void applyEffect22(ImageView view) {
        ColorMatrix matrix = scale(0.6f, 0.7f, 1.1f);
        matrix.postConcat(offset(-20f));
        apply(view, matrix);
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red, green, blue, 1f);
        return matrix;
    }

    /** Scales each colour channel about mid grey: above 1 spreads the channels, below 1 pulls them in. */
    private static ColorMatrix contrast(float contrast) {
        float shift = 128f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }

    /** Adds the same amount to each colour channel. */
    private static ColorMatrix offset(float amount) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, amount,
                0, 1, 0, 0, amount,
                0, 0, 1, 0, amount,
                0, 0, 0, 1, 0});
    }
}
