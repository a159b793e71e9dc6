package mivotia.autocutpastebackground.Subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The editor's horizontal strip of backgrounds or stickers; a tap on an item reports its position. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
