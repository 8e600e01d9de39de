package com.mibenex.auto.background.fancyBlur.imagemode.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageViewTouch with a draw mode. In IMAGE mode touches go to the library's gestures: a drag pans
 * and a pinch zooms.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {

    public enum DrawMode {
        IMAGE
    }

    private DrawMode drawMode = DrawMode.IMAGE;

    public ImageViewTouchAndDraw(Context context) {
        super(context);
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
