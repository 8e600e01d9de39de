/*
 * Holds one reusable circle path and two paints, a white fill and a 2 px black stroke, for drawing
 * the brush preview. Callers set the circle, then draw getPath() with each paint. The getters
 * return the same objects on every call, so any change a caller makes to them persists.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The brush preview's shape: a circle path with a fill paint and an outline paint.
 */
public class BrushShape {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushShape() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.BLACK);
    }

    /**
     * The path is reset first so it holds only the newest circle. Without the reset, each call
     * would add another circle.
     */
    public void setCircle(float x, float y, float radius, Path.Direction direction) {
        path.reset();
        path.addCircle(x, y, radius, direction);
    }

    public Path getPath() {
        return path;
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }
}
