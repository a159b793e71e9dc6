package mivotia.autocutpastebackground.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import mivotia.autocutpastebackground.R;

import unnamed.BaseActivity;
import unnamed.SharedData;

/**
 * Lasso screen. It shows SharedData.bitmap from the crop screen; the user draws a closed line
 * round the part to keep. On Done everything outside the line becomes transparent in
 * erasedBitmap, which Image_Editing shows.
 */
public class Erase_Lasso_Activity extends BaseActivity implements View.OnClickListener {

    public static Bitmap erasedBitmap;
    ImageView lassoImage;
    private Bitmap sourceBitmap;
    /** The photo with the line drawn over it, made at the first touch and redrawn on each one. */
    private Bitmap shownBitmap;
    /** The lasso in bitmap coordinates. Empty until the user draws. */
    private final Path lassoPath = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_lasso);
        sourceBitmap = SharedData.bitmap;

        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);

        lassoImage = (ImageView) findViewById(R.id.lasso_image);
        lassoImage.setImageBitmap(sourceBitmap);
        lassoImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawLasso(event);
                return true;
            }
        });
        findViewById(R.id.lasso_back).setOnClickListener(this);
        findViewById(R.id.lasso_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lasso_back:
                finish();
                break;
            case R.id.lasso_done:
                erasedBitmap = cutOut();
                startActivity(new Intent(this, Image_Editing.class));
                break;
        }
    }

    /**
     * A finger down starts a new lasso, replacing the earlier one; each move extends it. The touch
     * is mapped from the view to the bitmap through the inverse of the image's display matrix, and
     * the line is drawn over a copy of the photo so the user sees it as it is drawn.
     */
    private void drawLasso(MotionEvent event) {
        Matrix viewToBitmap = new Matrix();
        lassoImage.getImageMatrix().invert(viewToBitmap);
        float[] point = {event.getX(), event.getY()};
        viewToBitmap.mapPoints(point);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lassoPath.reset();
            lassoPath.moveTo(point[0], point[1]);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            lassoPath.lineTo(point[0], point[1]);
        }

        if (shownBitmap == null) {
            shownBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            lassoImage.setImageBitmap(shownBitmap);
        }
        // Cleared first, so that an earlier line over transparent parts of the photo goes too.
        shownBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(shownBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawPath(lassoPath, linePaint);
        lassoImage.invalidate();
    }

    /**
     * The photo with every pixel outside the closed lasso transparent and the inside unchanged.
     * With no lasso drawn the whole photo is kept.
     */
    private Bitmap cutOut() {
        if (lassoPath.isEmpty()) {
            return sourceBitmap;
        }
        Path closed = new Path(lassoPath);
        closed.close();
        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.clipPath(closed);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        return result;
    }
}
