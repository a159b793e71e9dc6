/*
 * Each loadFontN names one font file and passes it to load, which puts it under the fonts/ folder
 * of the assets and builds the Typeface from there. Nothing is kept between calls, so a caller
 * that needs a font again should hold on to the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** The text dialog's eleven typefaces, read from the app's assets. */
public class FontProvider {

    /**
     * The numbers only tell the fonts apart: the sans, mono and serif families follow in that
     * order.
     */
    public static Typeface loadFont1(Context context) {
        return load(context, "DejaVuSans.ttf");
    }

    public static Typeface loadFont2(Context context) {
        return load(context, "DejaVuSans-Bold.ttf");
    }

    public static Typeface loadFont3(Context context) {
        return load(context, "DejaVuSans-Oblique.ttf");
    }

    public static Typeface loadFont4(Context context) {
        return load(context, "DejaVuSans-ExtraLight.ttf");
    }

    public static Typeface loadFont5(Context context) {
        return load(context, "DejaVuSansCondensed.ttf");
    }

    public static Typeface loadFont6(Context context) {
        return load(context, "DejaVuSansMono.ttf");
    }

    public static Typeface loadFont7(Context context) {
        return load(context, "DejaVuSansMono-Bold.ttf");
    }

    public static Typeface loadFont8(Context context) {
        return load(context, "DejaVuSerif.ttf");
    }

    public static Typeface loadFont9(Context context) {
        return load(context, "DejaVuSerif-Bold.ttf");
    }

    public static Typeface loadFont10(Context context) {
        return load(context, "DejaVuSerif-Italic.ttf");
    }

    public static Typeface loadFont11(Context context) {
        return load(context, "DejaVuSerifCondensed.ttf");
    }

    private static Typeface load(Context context, String fileName) {
        // The path is relative to the assets root, so each file must sit in assets/fonts under
        // exactly this name, case included.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
    }
}
