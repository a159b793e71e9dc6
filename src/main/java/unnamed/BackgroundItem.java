package unnamed;

/** One background choice: the thumbnail the list shows and the big image the editor sets. */
public class BackgroundItem {
    private final int thumbnailRes;
    private final int backgroundRes;

    public BackgroundItem(int thumbnailRes, int backgroundRes) {
        this.thumbnailRes = thumbnailRes;
        this.backgroundRes = backgroundRes;
    }

    public int getThumbnailRes() {
        return thumbnailRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
