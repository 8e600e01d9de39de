/*
 * Robolectric test of ConfettiView with one 10 by 10 red bitmap piece at (20,30). It checks that
 * the piece is drawn and that touch is ignored until enabled. It checks that a drag moves the
 * piece and that the drag ends on ACTION_UP. It also checks that stop() detaches the view only
 * once the main looper runs its pending work.
 */
package com.mibenex.auto.background.Confetto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.BaseTransformation;
import unnamed.BitmapRotateTransformation;

@RunWith(RobolectricTestRunner.class)
public class ConfettiViewTest {

    private static boolean touch(ConfettiView view, int action, float x, float y) {
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Renders the whole view into a fresh 100 by 100 bitmap and reads one pixel, so each call
     * shows the current frame.
     */
    private static int pixelAt(ConfettiView view, int x, int y) {
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame.getPixel(x, y);
    }

    @Test
    public void drawsDragsAndRemovesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        BaseTransformation piece = new BitmapRotateTransformation(red);
        piece.x = 20;
        piece.y = 30;
        ConfettiView view = ConfettiView.create(activity);
        view.setPieces(Collections.singletonList(piece));
        parent.addView(view);

        // (25,35) lies inside the piece's square from 20 to 30 across and 30 to 40 down. (5,5)
        // lies outside it, where the pixel stays transparent 0.
        assertEquals(Color.RED, pixelAt(view, 25, 35));
        assertEquals(0, pixelAt(view, 5, 5));

        // touch is off until enabled
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 25, 35));
        view.setTouchEnabled(true);
        // A down that hits no piece is refused, and so is the move after it, since nothing is
        // being dragged.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 5, 5));
        assertFalse(touch(view, MotionEvent.ACTION_MOVE, 50, 50));
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 25, 35));
        // The move goes from (25,35) to (55,65), which shifts the piece by 30 on each axis. The
        // red pixel moves with it and leaves (25,35).
        assertTrue(touch(view, MotionEvent.ACTION_MOVE, 55, 65));
        assertEquals(Color.RED, pixelAt(view, 55, 65));
        assertEquals(0, pixelAt(view, 25, 35));
        assertTrue(touch(view, MotionEvent.ACTION_UP, 55, 65));
        // After the up, moves no longer drag, so x stays at 20 + 30 = 50.
        assertFalse(touch(view, MotionEvent.ACTION_MOVE, 80, 80));
        assertEquals(50f, piece.x, 0.01f);

        view.stop();
        assertSame(parent, view.getParent());
        // The parent stays in place until the main looper is idled, so removal after stop() waits
        // for pending main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
    }
}
