package com.mibenex.auto.background.tilt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mibenex.auto.background.R;

/**
 * Drawn over the CameraView while the user touches it: two horizontal lines at the edges of the
 * sharp band, placed from the CameraView's focusY and focusRadius over the image it shows.
 */
public class OverlayView extends View {

    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The CameraView is a sibling filling the same place in the layout.
        CameraView cameraView = (CameraView) ((View) getParent()).findViewById(R.id.cameraView);
        RectF image = cameraView.imageRect();
        for (float edge : new float[]{cameraView.focusY - cameraView.focusRadius, cameraView.focusY + cameraView.focusRadius}) {
            float y = image.top + (edge + 1) / 2 * image.height();
            canvas.drawLine(image.left, y, image.right, y, linePaint);
        }
    }
}
