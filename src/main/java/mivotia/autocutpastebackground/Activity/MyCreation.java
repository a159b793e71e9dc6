package mivotia.autocutpastebackground.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import mivotia.autocutpastebackground.R;

import unnamed.BaseActivity;
import unnamed.ShareData;

/**
 * My creation screen, opened from home. It shows the pictures saved in the ShareData.folderName
 * folder, newest first, or says there are none.
 */
public class MyCreation extends BaseActivity {

    private final ArrayList<File> savedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // listFiles returns null while the folder does not exist, before the first save.
        File[] files = new File(Environment.getExternalStorageDirectory(), ShareData.folderName).listFiles();
        if (files != null) {
            savedFiles.addAll(Arrays.asList(files));
            // The editor names files by date and time, so the reverse name order is newest first.
            Collections.sort(savedFiles, Collections.reverseOrder());
        }

        GridView grid = (GridView) findViewById(R.id.creation_grid);
        grid.setEmptyView(findViewById(R.id.creation_empty));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return savedFiles.size();
            }

            @Override
            public File getItem(int position) {
                return savedFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(MyCreation.this);
                    int size = (int) (110 * getResources().getDisplayMetrics().density);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A quarter of each side is plenty for a thumbnail and keeps memory low.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
                return imageView;
            }
        });
    }
}
