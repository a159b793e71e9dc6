// Stand-in written for this project for the colour picker library: only the
// members the image editor calls.
package unnamed;

/** Holds the colour picker's swatch styles. */
public final class ColorPickerStyles {

    /** Swatch styles; only the one the editor names is provided. */
    public enum Style {
        FLOWER
    }

    private ColorPickerStyles() {
    }
}
