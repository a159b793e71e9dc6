// A stand-in written for this project for the crop view library's CropImageView. It has only the
// members the crop screen (CropActivity) calls, and it is not the library's own code.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image fitted to the view with a fixed, centred crop frame over it. The frame is the
 * largest frame of the current ratio that fits in the image. There is no touch handling; the frame
 * only changes through setCropMode, setCustomRatio and rotateImage.
 */
public class CropImageView extends ImageView {

    /** The frame shapes. FREE and FIT_IMAGE both take the whole image. */
    public enum CropMode {
        FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CIRCLE, CIRCLE_SQUARE
    }

    /** ROTATE_90D turns the image clockwise, ROTATE_M90D counter-clockwise. */
    public enum RotateDegrees {
        ROTATE_90D, ROTATE_M90D
    }

    // The image as currently rotated. Every frame and crop is computed against this bitmap.
    private Bitmap image;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    // A custom ratio replaces the mode's ratio until the next setCropMode call.
    private boolean customRatio;
    private int customWidth = 1, customHeight = 1;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        customRatio = false;
        invalidate();
    }

    /** Sets a rectangular frame of width:height, e.g. 7:5. */
    public void setCustomRatio(int width, int height) {
        customWidth = width;
        customHeight = height;
        customRatio = true;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Turns the held image by a quarter turn. Width and height swap and the frame follows. */
    public void rotateImage(RotateDegrees degrees) {
        if (image == null) {
            return;
        }
        int w = image.getWidth(), h = image.getHeight();
        Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        // A quarter turn about the origin moves the image off the new canvas, so it is shifted
        // back along the side that ends up on the left (clockwise) or on top (counter-clockwise).
        if (degrees == RotateDegrees.ROTATE_90D) {
            canvas.translate(h, 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, w);
            canvas.rotate(-90);
        }
        canvas.drawBitmap(image, 0, 0, null);
        setImageBitmap(rotated);
    }

    /**
     * Returns the frame's part of the image at the image's own pixel size, or null with no image.
     * For CIRCLE the pixels outside the inscribed circle are left transparent.
     */
    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        Rect frame = frameInImage();
        Bitmap out = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        if (cropMode == CropMode.CIRCLE && !customRatio) {
            // The circle is drawn first as a mask; SRC_IN then keeps the image only inside it.
            paint.setAntiAlias(true);
            canvas.drawOval(0, 0, frame.width(), frame.height(), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(image, -frame.left, -frame.top, paint);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        // Fit centre by hand, so the overlay does not depend on the drawable's density scaling.
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(viewW / (float) image.getWidth(), viewH / (float) image.getHeight());
        float left = getPaddingLeft() + (viewW - image.getWidth() * scale) / 2f;
        float top = getPaddingTop() + (viewH - image.getHeight() * scale) / 2f;
        RectF shown = new RectF(left, top,
                left + image.getWidth() * scale, top + image.getHeight() * scale);

        Rect frame = frameInImage();
        RectF box = new RectF(left + frame.left * scale, top + frame.top * scale,
                left + frame.right * scale, top + frame.bottom * scale);
        Path outline = new Path();
        if (!customRatio && (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE)) {
            outline.addOval(box, Path.Direction.CW);
        } else {
            outline.addRect(box, Path.Direction.CW);
        }

        // Only the image area outside the frame is dimmed, not the empty bands around it.
        canvas.save();
        canvas.clipRect(shown);
        canvas.clipOutPath(outline);
        canvas.drawRect(shown, dimPaint);
        canvas.restore();
        canvas.drawPath(outline, framePaint);
    }

    /**
     * The largest frame of the current ratio that fits in the image, centred, in image pixels.
     * The derived side is rounded to the nearest pixel and the leftover is split with the odd
     * pixel going to the right or bottom.
     */
    private Rect frameInImage() {
        int w = image.getWidth(), h = image.getHeight();
        int rw, rh;
        if (customRatio) {
            rw = customWidth;
            rh = customHeight;
        } else {
            switch (cropMode) {
                case SQUARE: case CIRCLE: case CIRCLE_SQUARE: rw = 1; rh = 1; break;
                case RATIO_3_4: rw = 3; rh = 4; break;
                case RATIO_4_3: rw = 4; rh = 3; break;
                case RATIO_9_16: rw = 9; rh = 16; break;
                case RATIO_16_9: rw = 16; rh = 9; break;
                default: return new Rect(0, 0, w, h);
            }
        }
        int fw, fh;
        if ((long) w * rh <= (long) h * rw) {
            // The image is narrower than the ratio, so the frame takes the full width.
            fw = w;
            fh = Math.max(1, (int) Math.round(w * (double) rh / rw));
        } else {
            fh = h;
            fw = Math.max(1, (int) Math.round(h * (double) rw / rh));
        }
        int fx = (w - fw) / 2, fy = (h - fh) / 2;
        return new Rect(fx, fy, fx + fw, fy + fh);
    }
}
