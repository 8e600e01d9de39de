/*
 * Drives the blur editor on a generated 60x40 photo, red on the left half and blue on the right,
 * through two stacked image views: blur_image1 on top shows the sharp photo and blur_image below
 * it a blurred one. event builds touches with rising timestamps. stroke sends them straight to the
 * activity's onTouch along one bitmap row, mapped through the top view's image matrix, while touch
 * sends them through the window so the view tree routes them. near compares colours with a
 * tolerance, since JPEG and blurring shift exact values. The tests cover blur presets, painting
 * and erasing, zoom and pan kept in step across both views, the exit flow, and strokes on the
 * photo's last row on two screen configurations.
 */
package com.mibenex.auto.background.fancyBlur;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibenex.auto.background.R;
import com.mibenex.auto.background.editor.FinishedWork;
import com.mibenex.auto.background.fancyBlur.imagemode.android.ImageViewTouchAndDraw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    /**
     * Event time advances by 20 ms per event, so each MotionEvent is later than the one before.
     * JUnit builds a new instance per test, so each test starts again at 0.
     */
    private long time;

    /** Opens the editor on a 60x40 JPEG: left half red, right half blue. */
    private BlurActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) photo.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps both halves close enough to pure red and blue for near to match
            // them.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        BlurActivity a = Robolectric.buildActivity(BlurActivity.class,
                new Intent().putExtra("image", file.getPath())).setup().get();
        // Idling runs whatever setup posted to the main looper before the test reads the views.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static Bitmap shown(BlurActivity a, int id) {
        // The cast assumes each image view holds a BitmapDrawable; any other drawable throws.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private MotionEvent event(int action, float... xy) {
        // Coordinates come in x,y pairs, one pair per pointer. Pointer ids run 0 to n-1 in order,
        // so the second pair is pointer 1, which matches the pointer index shifted into
        // POINTER_DOWN and POINTER_UP.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        // The down time stays 0 while the event time grows. The remaining arguments give meta and
        // button state 0, precision 1 on both axes, device id 0, no edge flags, a touchscreen
        // source and no flags.
        return MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** Strokes along bitmap row y from x 5 to 55, mapped into the view by its image matrix. */
    private void stroke(BlurActivity a, int y) {
        View top = a.findViewById(R.id.blur_image1);
        // Five points run from x 5 to 55 in bitmap coordinates. mapPoints rewrites them in place
        // as view coordinates, so the stroke lands on the same bitmap row whatever the fit scale.
        float[] p = {5, y, 20, y, 35, y, 50, y, 55, y};
        ((ImageView) top).getImageMatrix().mapPoints(p);
        a.onTouch(top, event(MotionEvent.ACTION_DOWN, p[0], p[1]));
        for (int i = 2; i < p.length; i += 2) a.onTouch(top, event(MotionEvent.ACTION_MOVE, p[i], p[i + 1]));
        a.onTouch(top, event(MotionEvent.ACTION_UP, p[8], p[9]));
    }

    /** Touches the window at (x, y) of view v. */
    private void touch(BlurActivity a, View v, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Adding the view's window position turns view-local coordinates into window coordinates,
        // and the decor view then dispatches the event to whichever view is hit there.
        a.getWindow().getDecorView().dispatchTouchEvent(event(action, at[0] + x, at[1] + y));
    }

    private static boolean near(int c1, int c2) {
        // Each colour channel must differ by less than 32 of 255, for example red 240 against 255;
        // alpha is not compared.
        return Math.abs(Color.red(c1) - Color.red(c2)) < 32 && Math.abs(Color.green(c1) - Color.green(c2)) < 32
                && Math.abs(Color.blue(c1) - Color.blue(c2)) < 32;
    }

    @Test
    public void opensWithDefaultBlurAndEachPresetChangesTheLowerLayer() throws Exception {
        BlurActivity a = open();
        Bitmap top = shown(a, R.id.blur_image1), lower = shown(a, R.id.blur_image);
        // The top layer keeps the photo's colours at x 10 and x 50. The lower layer must already
        // match neither, so a blur is present from the moment the editor opens.
        assertTrue(near(Color.RED, top.getPixel(10, 20)) && near(Color.BLUE, top.getPixel(50, 20)));
        assertFalse(near(Color.RED, lower.getPixel(10, 20)) || near(Color.BLUE, lower.getPixel(50, 20)));
        int[] presets = {R.id.check2, R.id.check3, R.id.check4, R.id.check5, R.id.check6,
                R.id.check7, R.id.check8, R.id.check9};
        for (int id : presets) {
            Bitmap before = shown(a, R.id.blur_image);
            a.findViewById(id).performClick();
            // check2 renders in an AsyncTask and shows its result from the main looper
            for (int i = 0; i < 250 && shown(a, R.id.blur_image) == before; i++) {
                // This waits up to 250 rounds of 20 ms, about five seconds. The loop ends once a
                // different Bitmap object is shown.
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }
            // sameAs compares pixels, so a new bitmap with the same pixels still fails this check.
            assertFalse(before.sameAs(shown(a, R.id.blur_image)));
        }
    }

    @Test
    public void paintClearsTheTopLayerDoneSavesAndEraseBringsItBack() throws Exception {
        BlurActivity a = open();
        stroke(a, 20);
        Bitmap top = shown(a, R.id.blur_image1);
        // Painting along row 20 clears the top layer there, leaving alpha under 40 at x 30, while
        // untouched row 3 stays fully opaque.
        assertTrue(Color.alpha(top.getPixel(30, 20)) < 40);
        assertEquals(255, Color.alpha(top.getPixel(30, 3)));

        Bitmap blurred = shown(a, R.id.blur_image);
        a.findViewById(R.id.donebutton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinishedWork.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(next.getStringExtra("imageSaveLocation")));
        // At row 20 the saved file shows the blurred layer rather than red. At row 3 it shows the
        // sharp red rather than the blur, so the save follows the painted mask.
        assertTrue(near(blurred.getPixel(24, 20), saved.getPixel(24, 20)) && !near(Color.RED, saved.getPixel(24, 20)));
        assertTrue(near(Color.RED, saved.getPixel(24, 3)) && !near(blurred.getPixel(24, 3), saved.getPixel(24, 3)));

        a.findViewById(R.id.eraselayout).performClick();
        stroke(a, 20);
        // Erasing along the same row restores the sharp red in the merged bitmap.
        assertTrue(near(Color.RED, a.getMergedBitmap().getPixel(24, 20)));

        // declining the exit leaves the editor zooming: a stroke neither erases nor reveals blur
        a.findViewById(R.id.exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        stroke(a, 3);
        assertTrue(near(Color.RED, a.getMergedBitmap().getPixel(24, 3)));
    }

    @Test
    public void zoomPansAndZoomsBothViewsAndBackShowsTheExitDialog() throws Exception {
        BlurActivity a = open();
        ImageViewTouchAndDraw top = a.findViewById(R.id.blur_image1), lower = a.findViewById(R.id.blur_image);
        a.findViewById(R.id.zoomLayout).performClick();
        float[] start = new float[9], zoomed = new float[9], panned = new float[9], other = new float[9];
        top.getImageMatrix().getValues(start);
        // This puts pointer index 1 into the action's index bits, marking the second finger for
        // POINTER_DOWN and POINTER_UP.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        a.onTouch(top, event(MotionEvent.ACTION_DOWN, 60, 160));
        a.onTouch(top, event(MotionEvent.ACTION_POINTER_DOWN | pointer1, 60, 160, 260, 160));
        // Over three steps of 20 px each way, the fingers spread from 200 px apart to 320, a span
        // ratio of 1.6, well above the 1.2 scale growth asserted below.
        for (int d = 20; d <= 60; d += 20) a.onTouch(top, event(MotionEvent.ACTION_MOVE, 60 - d, 160, 260 + d, 160));
        a.onTouch(top, event(MotionEvent.ACTION_POINTER_UP | pointer1, 0, 160, 320, 160));
        a.onTouch(top, event(MotionEvent.ACTION_UP, 0, 160));
        top.getImageMatrix().getValues(zoomed);
        lower.getImageMatrix().getValues(other);
        assertTrue(zoomed[0] > start[0] * 1.2f);
        // After the gesture both layers must hold the same matrix, to within 0.01 per value.
        assertArrayEquals(zoomed, other, 0.01f);

        a.onTouch(top, event(MotionEvent.ACTION_DOWN, 160, 160));
        // One finger moves left from 160 to 70 in 30 px steps, so the translation x, index 2 of
        // the matrix values, must fall by more than 20.
        for (int x = 130; x >= 70; x -= 30) a.onTouch(top, event(MotionEvent.ACTION_MOVE, x, 160));
        a.onTouch(top, event(MotionEvent.ACTION_UP, 70, 160));
        top.getImageMatrix().getValues(panned);
        lower.getImageMatrix().getValues(other);
        assertTrue(panned[2] < zoomed[2] - 20);
        assertArrayEquals(panned, other, 0.01f);

        a.findViewById(R.id.blurLayout).performClick();
        stroke(a, 20);
        shadowOf(getMainLooper()).idle();
        // Back in blur mode, painting row 20 must still clear the top layer at x 40. The scale,
        // index 0, must stay at its panned value, and both matrices must stay equal.
        assertTrue(Color.alpha(shown(a, R.id.blur_image1).getPixel(40, 20)) < 40);
        top.getImageMatrix().getValues(zoomed);
        lower.getImageMatrix().getValues(other);
        assertEquals(panned[0], zoomed[0], 0.01f);
        assertArrayEquals(zoomed, other, 0.01f);

        a.onBackPressed();
        // The first back press only hides infoLay. The second shows the exit dialog, whose txtYes
        // finishes the activity.
        assertEquals(View.GONE, a.findViewById(R.id.infoLay).getVisibility());
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewResetAndLastPhotoRowTakeTouchesOnDefaultAndPhoneScreens() throws Exception {
        // An empty string keeps the default qualifiers, while the second pass switches to a
        // 360x640 dp xxhdpi screen before opening the editor.
        for (String screen : new String[]{"", "w360dp-h640dp-xxhdpi"}) {
            if (!screen.isEmpty()) RuntimeEnvironment.setQualifiers(screen);
            BlurActivity a = open();
            a.findViewById(R.id.closeBtn).performClick();
            View view = a.findViewById(R.id.preview), reset = a.findViewById(R.id.resetbutton);
            // c is half the preview's width and serves as both x and y of the touch.
            float c = view.getWidth() / 2f;
            touch(a, view, MotionEvent.ACTION_DOWN, c, c);
            touch(a, view, MotionEvent.ACTION_MOVE, c, c);
            // originalView shows while preview is held down and hides again on release.
            assertEquals(View.VISIBLE, a.findViewById(R.id.originalView).getVisibility());
            touch(a, view, MotionEvent.ACTION_UP, c, c);
            assertEquals(View.GONE, a.findViewById(R.id.originalView).getVisibility());
            touch(a, reset, MotionEvent.ACTION_DOWN, c, c);
            touch(a, reset, MotionEvent.ACTION_UP, c, c);
            // Reset gets both a down and an up through the window, and idling lets its dialog
            // appear.
            shadowOf(getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            ImageView top = a.findViewById(R.id.blur_image1);
            Bitmap photo = shown(a, R.id.blur_image1);
            int w = photo.getWidth(), last = photo.getHeight() - 1;
            // Three points along the photo's last row, x 0, w/2 and w, are mapped into view
            // coordinates. On both screens the stroke must clear pixel (w/2, last), which is (30,
            // 39) for the 60x40 photo.
            float[] p = {0, last, w / 2f, last, w, last};
            top.getImageMatrix().mapPoints(p);
            touch(a, top, MotionEvent.ACTION_DOWN, p[0], p[1]);
            touch(a, top, MotionEvent.ACTION_MOVE, p[2], p[3]);
            touch(a, top, MotionEvent.ACTION_MOVE, p[4], p[5]);
            touch(a, top, MotionEvent.ACTION_UP, p[4], p[5]);
            assertTrue(screen, Color.alpha(shown(a, R.id.blur_image1).getPixel(w / 2, last)) < 40);
        }
    }
}
