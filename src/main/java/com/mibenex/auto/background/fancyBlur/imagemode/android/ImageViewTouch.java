package com.mibenex.auto.background.fancyBlur.imagemode.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

/**
 * Zoomable image view on the imagezoom library. The photo fits the view, a touch pans and a pinch
 * zooms, and the image matrix (base fit times the user's pan and zoom) maps bitmap pixels to view
 * pixels. Bitmaps are held as BitmapDrawables, and a new bitmap keeps the current pan and zoom.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayType(DisplayType.FIT_TO_SCREEN);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false, null);
    }

    /**
     * With reset, the pan and zoom restart from matrix (null: the fitted photo); without it they
     * stay as they are. Before the first layout the bitmap is applied once the view has a size.
     */
    public void setBitmap(Bitmap bitmap, boolean reset, Matrix matrix) {
        setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap),
                reset ? matrix : getDisplayMatrix(), -1, -1);
    }
}
