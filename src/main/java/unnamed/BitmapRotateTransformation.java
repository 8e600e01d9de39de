/*
 * Adapts one bitmap to the transformation contract: it reports the bitmap's size as its own, and
 * each transform call draws the bitmap through the supplied matrix and paint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Draws a bitmap translated and rotated about its own centre.
 */
public class BitmapRotateTransformation extends BaseTransformation {
    private final Bitmap bitmap;
    private final float pivotX, pivotY;

    public BitmapRotateTransformation(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Float division keeps half pixels, so a width of 101 gives a pivot of 50.5 rather than
        // 50.
        pivotX = bitmap.getWidth() / 2f;
        pivotY = bitmap.getHeight() / 2f;
    }

    @Override public int getWidth() {
        return bitmap.getWidth();
    }

    @Override public int getHeight() {
        return bitmap.getHeight();
    }

    @Override protected void transform(Canvas canvas, Matrix matrix, Paint paint, float dx,
                                       float dy, float rotation, float progress) {
        // Pre-concatenation makes the rotation act on bitmap coordinates before the translation,
        // so the bitmap spins about its own centre and then moves by dx and dy; reversing the two
        // calls would swing it around a shifted point.
        matrix.preTranslate(dx, dy);
        matrix.preRotate(rotation, pivotX, pivotY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
