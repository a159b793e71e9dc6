package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws one bitmap that can be dragged around its parent. The view itself is meant to fill the
 * whole frame, so only touches that land on the bitmap (or on the delete mark while in edit) are
 * taken. Any other touch returns false and falls through to the views below.
 */
public class StickerView extends View {

    /** Callbacks for the activity that owns the sticker. */
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);

        void onBringToFront(StickerView view);
    }

    private static final float DELETE_RADIUS_DP = 12f;
    private static final float FRAME_WIDTH_DP = 2f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Draws the frame and the X in white, and the mark's disc in red by switching style and colour.
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;

    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    // Top-left corner of the bitmap in view coordinates. It is only meaningful once positioned,
    // which needs a bitmap.
    private float left, top;
    private boolean positioned;
    private boolean dragging;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        deleteRadius = DELETE_RADIUS_DP * density;
        markPaint.setStrokeWidth(FRAME_WIDTH_DP * density);
    }

    /**
     * Replaces the bitmap and centres it again if the view already has a size. Otherwise it is
     * centred when the first size arrives.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        positioned = false;
        centreIfSized();
        invalidate();
    }

    /** Decodes the drawable resource into the bitmap. */
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Shows or hides the frame and the delete mark. */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centreIfSized();
    }

    // Centres the bitmap once, the first time both a bitmap and a non-zero size are known.
    private void centreIfSized() {
        if (positioned || bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        left = (getWidth() - bitmap.getWidth()) / 2f;
        top = (getHeight() - bitmap.getHeight()) / 2f;
        positioned = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!positioned) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, bitmapPaint);
        if (inEdit) {
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setColor(Color.WHITE);
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), markPaint);
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(Color.RED);
            canvas.drawCircle(left, top, deleteRadius, markPaint);
            markPaint.setColor(Color.WHITE);
            float arm = deleteRadius * 0.5f;
            canvas.drawLine(left - arm, top - arm, left + arm, top + arm, markPaint);
            canvas.drawLine(left - arm, top + arm, left + arm, top - arm, markPaint);
        }
    }

    /**
     * A down on the delete mark (only while in edit) deletes. A down on the bitmap selects the
     * sticker if it was not in edit, brings it to the front and starts a drag. Anything else
     * returns false so the touch reaches the views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!positioned) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && isOnDeleteMark(x, y)) {
                    listener.onDelete();
                    return true;
                }
                RectF rect = new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
                if (!rect.contains(x, y)) {
                    return false;
                }
                if (!inEdit) {
                    listener.onSelect(this);
                }
                bringToFront();
                listener.onBringToFront(this);
                dragging = true;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    left += x - lastX;
                    top += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }

    // The mark is a circle centred on the bitmap's top-left corner.
    private boolean isOnDeleteMark(float x, float y) {
        float dx = x - left;
        float dy = y - top;
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }
}
