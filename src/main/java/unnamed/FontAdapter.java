/*
 * Fills a dropdown with one TextView per typeface, each showing the same fixed word so the fonts
 * can be compared side by side. getItem returns the Typeface itself, and an item's id is simply
 * its position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The font spinner's items: the same word drawn in each typeface, in the list's order. */
public class FontAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Typeface> fonts;
    private final String word;

    public FontAdapter(Activity activity, ArrayList<Typeface> fonts, String word) {
        this.activity = activity;
        this.fonts = fonts;
        this.word = word;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Typeface getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise a new row is inflated from the platform's dropdown
        // item layout, whose root is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) activity.getLayoutInflater()
                    .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Text and typeface are set on every call because a recycled row may still hold another
        // position's font.
        textView.setText(word);
        textView.setTypeface(fonts.get(position));
        return textView;
    }
}
