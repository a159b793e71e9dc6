package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger by changing its translation. Raw screen coordinates are
 * used because the view's own coordinates shift as the view moves.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private float startRawX;
    private float startRawY;
    private float startTranslationX;
    private float startTranslationY;

    /**
     * A down records the finger's raw position and the view's translation. Each move then sets
     * the translation to that start plus the distance the finger has travelled. Always returns
     * true so the view keeps receiving the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startTranslationX = view.getTranslationX();
                startTranslationY = view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(startTranslationX + event.getRawX() - startRawX);
                view.setTranslationY(startTranslationY + event.getRawY() - startRawY);
                break;
            default:
                break;
        }
        return true;
    }
}
