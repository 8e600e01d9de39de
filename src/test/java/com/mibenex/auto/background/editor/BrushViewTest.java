/*
 * Renders BrushView into a 100x100 bitmap and checks two things. The first is a white circle whose
 * diameter is baseBrushSize times the radius ratio, centred in the view. The second is that a
 * diameter over 150 px widens the view's layout params to that diameter plus 40.
 */
package com.mibenex.auto.background.editor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrushViewTest {

    @Test
    public void drawsCircleOfBaseSizeTimesRatioAndGrowsForLargeBrushes() {
        Application context = RuntimeEnvironment.getApplication();
        RelativeLayout parent = new RelativeLayout(context);
        BrushView brush = new BrushView(context);
        parent.addView(brush, new RelativeLayout.LayoutParams(100, 100));
        brush.layout(0, 0, 100, 100);
        brush.setShapeRadiusRatio(0.5f);
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(frame));
        // With ratio 0.5 the diameter is baseBrushSize * 0.5 and the radius half of that. On the
        // centre row, a pixel 3 px inside the edge must be white and one 3 px outside must be
        // transparent.
        float radius = TouchImageView.baseBrushSize * 0.5f / 2;
        assertEquals(Color.WHITE, frame.getPixel(50 + (int) radius - 3, 50));
        assertEquals(0, frame.getPixel(50 + (int) radius + 3, 50));
        // At this size the view keeps the 100 px width it was added with.
        assertEquals(100, brush.getLayoutParams().width);

        // a diameter over 150 px grows the view to the diameter plus 40
        brush.setShapeRadiusRatio(2f);
        brush.draw(new Canvas(frame));
        // Ratio 2 gives diameter baseBrushSize * 2, cast to int before the 40 is added.
        assertEquals((int) (TouchImageView.baseBrushSize * 2) + 40, brush.getLayoutParams().width);
    }
}
