// Stand-in written for this project for the colour picker library: only the
// members the image editor calls.
package unnamed;

/** Told each time a swatch is tapped in the colour picker dialog. */
public interface OnColorChangedListener {

    /** Called with the colour just picked. */
    void onColorChanged(int selectedColor);
}
