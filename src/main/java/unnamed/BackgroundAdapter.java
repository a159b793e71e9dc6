/*
 * Backs a strip of backgrounds. Each cell is built by StickerAdapter.thumbnail from the item's
 * thumbnail resource, while getItem returns the whole BackgroundItem so the caller can read its
 * background resource.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Shows each background's thumbnail; a position gives the item at the same index. */
public class BackgroundAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<BackgroundItem> items;

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sharing the sticker strip's cell code gives both strips the same size, scaling and
        // recycling.
        return StickerAdapter.thumbnail(context, convertView, items.get(position).getThumbnailRes());
    }
}
