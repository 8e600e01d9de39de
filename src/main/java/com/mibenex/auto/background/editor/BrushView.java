/*
 * Draws a circular brush preview centred in the view, sized from TouchImageView.baseBrushSize
 * scaled by shapeRadiusRatio. The ratio and opacity are plain fields set from outside, and onDraw
 * reads the ratio on every pass. When filled is false an outline is drawn on top of the fill.
 */
package com.mibenex.auto.background.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.BrushShape;

public class BrushView extends View {
    boolean filled = true;
    BrushShape shape;
    float shapeRadiusRatio, shapeOpacity;

    public BrushView(Context context) {
        super(context);

        createShape();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createShape();
    }

    public BrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        createShape();
    }

    public void createShape() {
        shape = new BrushShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int actualWidth = this.getWidth();
        int actualHeight = this.getHeight();

        // Skips drawing until layout has given the view a size, so the centre is not computed from
        // zero.
        if (actualWidth == 0 || actualHeight == 0)
            return;

        float centerX = (float) actualWidth / 2;
        float centerY = (float) actualHeight / 2;

        // The radius is half of baseBrushSize times the ratio; for example, size 100 and ratio 2.0
        // give a radius of 100.
        float radius = 0.0f;
        if (actualWidth > actualHeight)
            radius = TouchImageView.baseBrushSize * shapeRadiusRatio / 2;
        else
            radius = TouchImageView.baseBrushSize * shapeRadiusRatio / 2;

        int diameter = (int) (2 * radius);
        // Past a 150 px diameter the view grows to the diameter plus 40 px so the circle fits;
        // radius 100 gives 240 by 240. The cast needs RelativeLayout params.
        if ((int) radius * 2 > 150) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.width = diameter + 40;
            params.height = diameter + 40;
            params.alignWithParent = true;

            this.setLayoutParams(params);
        }

        // The path is rebuilt on each draw around the current centre, so it follows size changes.
        shape.setCircle(centerX, centerY, radius, Path.Direction.CCW);

        canvas.drawPath(shape.getPath(), shape.getPaint());

        if (!filled) {
            canvas.drawPath(shape.getPath(), shape.getOutlinePaint());
        }
    }

    public void setShapeRadiusRatio(float newRatio) {
        shapeRadiusRatio = newRatio;
    }

    public void setShapeOpacity(float newOpacity) {
        shapeOpacity = newOpacity;
    }
}
