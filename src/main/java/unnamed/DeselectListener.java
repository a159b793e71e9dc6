package unnamed;

/** Ends sticker editing when the user taps away from the stickers. */
public interface DeselectListener {
    void onDeselect();
}
