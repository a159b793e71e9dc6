/*
 * Shows the picture the editor's save left in ShareData.sharedBitmap, and on the share button
 * sends the file at ShareData.imagePath to another app through an ACTION_SEND chooser. Both static
 * fields must be set before this screen starts.
 */
package mivotia.autocutpastebackground.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import mivotia.autocutpastebackground.R;

import unnamed.BaseActivity;
import unnamed.ShareData;

/**
 * Share screen, opened by the editor's save. It shows the saved picture and sends the saved file
 * to another app.
 */
public class Share_Activity extends BaseActivity implements View.OnClickListener {

    ImageView sharedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        sharedImage = (ImageView) findViewById(R.id.shared_image);
        // The static is read once here, so a later change to ShareData.sharedBitmap does not reach
        // a screen that is already open.
        sharedImage.setImageBitmap(ShareData.sharedBitmap);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                finish();
                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ShareData.imagePath)));
                // The chooser makes the user pick the target app each time, rather than going
                // straight to a remembered default.
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
        }
    }
}
