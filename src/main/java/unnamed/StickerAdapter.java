/*
 * Backs a strip of sticker drawables. getItem returns the drawable id at a position, and getView
 * draws it through the static thumbnail helper, which BackgroundAdapter also uses for its cells.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows each sticker drawable; a position gives the drawable at the same index. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> stickerIds;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Integer getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing the recycled cell along lets thumbnail skip building a new ImageView and only
        // swap the image.
        return thumbnail(context, convertView, stickerIds.get(position));
    }

    /** A square list cell showing one drawable, reusing the recycled cell when there is one. */
    static ImageView thumbnail(Context context, View convertView, int drawableRes) {
        // Only cells made by this helper come back as convertView, so the cast to ImageView holds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 64 dp converted to pixels; at a density of 2 the cell is 128 by 128 pixels, and the
            // cast drops any fraction.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            // Gallery layout params are used because the strips showing these cells extend
            // Gallery.
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The image is set on reused cells too, so a cell never keeps the drawable from its last
        // position.
        imageView.setImageResource(drawableRes);
        return imageView;
    }
}
