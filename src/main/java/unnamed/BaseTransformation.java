package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * One confetti piece: its place (x, y of its top-left corner), rotation and progress, drawn by the
 * subclass's transform. A touch that falls on the piece claims it and drags it until released.
 */
public abstract class BaseTransformation {
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    public float x, y, rotation, progress;
    private float touchOffsetX, touchOffsetY;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void transform(Canvas canvas, Matrix matrix, Paint paint, float dx,
                                      float dy, float rotation, float progress);

    public void draw(Canvas canvas) {
        matrix.reset();
        transform(canvas, matrix, paint, x, y, rotation, progress);
    }

    /**
     * Claims the touch when it falls inside the piece's bounds at its current place.
     */
    public boolean onTouchDown(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        if (touchX >= x && touchX <= x + getWidth() && touchY >= y && touchY <= y + getHeight()) {
            touchOffsetX = touchX - x;
            touchOffsetY = touchY - y;
            return true;
        }
        return false;
    }

    public void onTouchMove(MotionEvent event) {
        x = event.getX() - touchOffsetX;
        y = event.getY() - touchOffsetY;
    }

    public void onTouchUp(MotionEvent event) {
        touchOffsetX = 0;
        touchOffsetY = 0;
    }
}
