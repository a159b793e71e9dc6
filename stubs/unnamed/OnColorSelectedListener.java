// Stand-in written for this project for the colour picker library: only the
// members the image editor calls.
package unnamed;

import android.content.DialogInterface;

/** Told when the colour picker dialog's positive button is pressed. */
public interface OnColorSelectedListener {

    /** Called with the picked colour and all the colours the dialog offered. */
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
