package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Redraws a photo as layers of shapes. Each layer puts one shape in every cell of its grid, the
 * cells starting at its offset, filled with the photo's colour at the cell's centre (sampled
 * inside the bitmap). The layers are drawn in order, each at its own opacity, on one new
 * transparent bitmap of the photo's size.
 */
public class ShapeBlurRenderer {

    public Bitmap render(Bitmap source, ShapeSpec... specs) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        for (ShapeSpec spec : specs) {
            float cell = spec.size;
            float half = spec.spacing / 2f;
            // First centre far enough left/up that its shape still reaches the edge.
            float first = spec.offset + cell / 2f
                    - (float) Math.ceil((spec.offset + cell / 2f + half) / cell) * cell;
            for (float cy = first; cy - half < height; cy += cell) {
                int sy = BitmapBlurrer.clamp(Math.round(cy), height);
                for (float cx = first; cx - half < width; cx += cell) {
                    int color = source.getPixel(BitmapBlurrer.clamp(Math.round(cx), width), sy);
                    paint.setColor(color);
                    paint.setAlpha(Math.round(Color.alpha(color) * spec.ratio));
                    switch (spec.type) {
                        case Circle:
                            canvas.drawCircle(cx, cy, half, paint);
                            break;
                        case Square:
                            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
                            break;
                        case Diamond:
                            path.reset();
                            path.moveTo(cx, cy - half);
                            path.lineTo(cx + half, cy);
                            path.lineTo(cx, cy + half);
                            path.lineTo(cx - half, cy);
                            path.close();
                            canvas.drawPath(path, paint);
                            break;
                    }
                }
            }
        }
        return result;
    }
}
