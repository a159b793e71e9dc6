// Stand-in written for this project for the colour picker library: only the
// members the image editor calls.
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Builds a dialog offering a grid of colour swatches, starting from the selected colour,
 * with an optional preview of the picked colour.
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private OnColorChangedListener changedListener;
    private CharSequence positiveText;
    private OnColorSelectedListener selectedListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showPreview;
    private int buttonColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    /** Starts a builder for a dialog shown in the given context. */
    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Sets the colour picked at first and offered as the first swatch. */
    public ColorPickerDialogBuilder setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    /** The swatches look the same in every style, so the style is not kept. */
    public ColorPickerDialogBuilder setColorStyle(ColorPickerStyles.Style style) {
        return this;
    }

    /** Sets how many swatches are offered. */
    public ColorPickerDialogBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    /** Sets the listener told each time a swatch is tapped. */
    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    /** Sets the positive button, which hands over the picked and offered colours. */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, OnColorSelectedListener listener) {
        positiveText = text;
        selectedListener = listener;
        return this;
    }

    /** Sets the negative button and its listener. */
    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Sets whether a preview of the picked colour is shown above the swatches. */
    public ColorPickerDialogBuilder setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    /** Sets the text colour of the dialog's two buttons. */
    public ColorPickerDialogBuilder setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    /** Builds the dialog; call show() on it to display it. */
    public Dialog build() {
        final Integer[] offered = offeredColors();
        final int[] picked = {selectedColor};
        int unit = Math.round(40 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(unit / 2, unit / 2, unit / 2, unit / 2);
        // Grey behind the swatches and the preview, so that white shows too.
        root.setBackgroundColor(Color.GRAY);
        final View preview = new View(context);
        preview.setTag("preview");
        preview.setBackgroundColor(picked[0]);
        if (showPreview) {
            root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit));
        }
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.min(offered.length, 6));
        for (final Integer color : offered) {
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setBackgroundColor(color);
            swatch.setClickable(true);
            swatch.setOnClickListener(v -> {
                picked[0] = color;
                preview.setBackgroundColor(color);
                changedListener.onColorChanged(color);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = unit;
            params.setMargins(unit / 8, unit / 8, unit / 8, unit / 8);
            grid.addView(swatch, params);
        }
        root.addView(grid);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(root)
                .setPositiveButton(positiveText, (d, which) ->
                        selectedListener.onColorSelected(d, picked[0], offered.clone()))
                .setNegativeButton(negativeText, negativeListener)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
        });
        return dialog;
    }

    /**
     * Returns the selected colour, then colours spread around the hue circle at its
     * saturation and value, or at full saturation and value if those are not all distinct.
     */
    private Integer[] offeredColors() {
        float[] hsv = new float[3];
        Color.colorToHSV(selectedColor, hsv);
        Integer[] colors = spread(hsv[0], hsv[1], hsv[2]);
        return new HashSet<>(Arrays.asList(colors)).size() == density ? colors : spread(hsv[0], 1f, 1f);
    }

    /** Returns the selected colour followed by density - 1 hues stepped evenly from the given one. */
    private Integer[] spread(float hue, float saturation, float value) {
        Integer[] colors = new Integer[density];
        colors[0] = selectedColor;
        for (int i = 1; i < density; i++) {
            float[] hsv = {(hue + 360f * i / density) % 360f, saturation, value};
            colors[i] = Color.HSVToColor(Color.alpha(selectedColor), hsv);
        }
        return colors;
    }
}
