/*
 * Exercises the tilt-shift screen. It covers loading a picked photo into CameraView; how the seek
 * bars set its focus band, saturation and contrast; the taps, drags and pinches that move those
 * bars; and sizing, rotating, saving and camera frames. It also covers the rate prompt, a pick
 * that is not an image, and the layout of the top button row. Each test starts TiltActivity fresh.
 * pick clicks Open and feeds the picker's own intent back with a uri, so results pass through
 * onActivityResult. Filter effects are measured on a striped photo: sameRow checks a row is
 * unchanged against the source, and stripes measures stripe contrast, which drops where a row is
 * blurred.
 */
package com.mibenex.auto.background.tilt;

import static android.graphics.Color.green;
import static android.graphics.Color.red;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaActionSound;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.mibenex.auto.background.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import unnamed.PinchZoomListener;

@RunWith(RobolectricTestRunner.class)
public class TiltActivityTest {
    /**
     * writePhoto sets this, and later checks use it to find the source file's folder and name.
     */
    File photo;

    TiltActivity start() {
        return Robolectric.buildActivity(TiltActivity.class).setup().get();
    }

    // A 60x40 JPEG of 2 px wide stripes, red and near black, in Pictures/IMG_1.jpg.
    Uri writePhoto() throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 40; y++)
                b.setPixel(x, y, x / 2 % 2 == 0 ? 0xFFC04020 : 0xFF101010);
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        photo = new File(dir, "IMG_1.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return Uri.fromFile(photo);
    }

    // Picks the uri through the open button's request 7.
    void pick(TiltActivity a, Uri uri) {
        a.findViewById(R.id.open).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    static boolean sameRow(Bitmap a, Bitmap b, int y) {
        for (int x = 0; x < a.getWidth(); x++)
            if (a.getPixel(x, y) != b.getPixel(x, y)) return false;
        return true;
    }

    // How far apart two neighbouring stripes are in red.
    static int stripes(Bitmap b, int y) {
        // Columns 8 and 10 fall in neighbouring stripes, since 8/2=4 is even and 10/2=5 is odd. A
        // sharp row therefore gives a large red difference and a blurred row a small one.
        return Math.abs(red(b.getPixel(8, y)) - red(b.getPixel(10, y)));
    }

    static Bitmap decode(File f) throws Exception {
        return BitmapFactory.decodeStream(new FileInputStream(f));
    }

    static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling runs what the click posted, such as a dismissal or a started intent, before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent ev(int action, float x, float y, long t) {
        // A single-pointer event with down time 0 and meta state 0. Callers pass rising times so
        // that separate taps stay apart.
        return MotionEvent.obtain(0, t, action, x, y, 0);
    }

    @Test
    public void photoShowsThroughFilterAndBarsChangeIt() throws Exception {
        TiltActivity a = start();
        CameraView cv = a.cameraView;
        // With no pick and no camera info added, both camera and loadedImage are still null.
        assertNull(cv.camera);
        assertNull(cv.loadedImage);
        assertEquals(View.VISIBLE, a.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.close).getVisibility());

        pick(a, writePhoto());
        Bitmap src = cv.loadedImage;
        assertEquals(60, src.getWidth());
        assertEquals(View.VISIBLE, a.findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.photo).getVisibility());

        // Saturation 0 and contrast 1: the band's centre (focusY -0.1, row 18) keeps its pixels,
        // the far bottom row is blurred (its stripes fade).
        a.saturationSeekBar.setProgress(0);
        // The test reads renderedBitmap straight after setProgress, with no idle in between, so
        // the new render must already be in place.
        assertEquals(1f, cv.contrast, 0);
        Bitmap out = cv.renderedBitmap;
        assertTrue(sameRow(src, out, 18));
        assertTrue(stripes(src, 39) > 50);
        // Row 39's stripes differ by over 50 in red in the source, and must fall below a quarter
        // of that once rendered.
        assertTrue(stripes(out, 39) < stripes(src, 39) / 4);

        // Y: the band moves to the bottom.
        a.yCenterSeekBar.setProgress(1000);
        // Progress 1000 gives focusY 1, which moves the sharp band to the bottom: row 39 now
        // matches the source and row 18 no longer does.
        assertEquals(1f, cv.focusY, 1e-6);
        assertFalse(sameRow(src, cv.renderedBitmap, 18));
        assertTrue(sameRow(src, cv.renderedBitmap, 39));
        // Back to progress 450, focusY -0.1, for the radius checks.
        a.yCenterSeekBar.setProgress(450);

        // Radius: row 22 is outside the default band, inside one twice as high.
        assertFalse(sameRow(src, cv.renderedBitmap, 22));
        // Progress 1000 gives focusRadius 0.25, twice the 0.125 used for the overlay check in the
        // next test, so row 22 now falls inside the band.
        a.radiusSeekBar.setProgress(1000);
        assertEquals(0.25f, cv.focusRadius, 1e-6);
        assertTrue(sameRow(src, cv.renderedBitmap, 22));

        // Saturation 1 pushes the red stripe redder; contrast 2 spreads its channels.
        int p = src.getPixel(0, 18);
        a.saturationSeekBar.setProgress(1000);
        // Row 18 is inside the sharp band, so any colour change there comes from saturation and
        // contrast, not from blur.
        assertTrue(red(cv.renderedBitmap.getPixel(0, 18)) > red(p) + 10);
        a.saturationSeekBar.setProgress(0);
        a.contrastSeekBar.setProgress(1000);
        assertEquals(2f, cv.contrast, 1e-6);
        int q = cv.renderedBitmap.getPixel(0, 18);
        // Contrast 2 must raise red and lower green by more than 30 each, compared with the source
        // pixel at (0, 18).
        assertTrue(red(q) > red(p) + 30 && green(q) < green(p) - 30);
    }

    @Test
    public void tapDoubleTapDragAndPinchMoveTheBars() {
        TiltActivity a = start();
        SeekBar bar = a.yCenterSeekBar;
        // x sits at 80% of the track between the paddings, so a tap there sets progress 800, which
        // gives focusY 0.6.
        float x = bar.getPaddingLeft() + 0.8f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, 5, 1000));
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, 5, 1010));
        assertEquals(800, bar.getProgress());
        assertEquals(0.6f, a.cameraView.focusY, 1e-6);
        // A second tap at the same spot 100 ms after the first returns the bar to 450.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, 5, 1100));
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, 5, 1110));
        assertEquals(450, bar.getProgress());

        // Dragging down a tenth of the view moves the band down a tenth of the bar.
        CameraView cv = a.cameraView;
        // The drag distance is a tenth of the view's height, h.
        int h = cv.getHeight();
        cv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 100, 2000));
        cv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 100 + h / 10f, 2050));
        // While touched, the overlay shows the band's upper edge (focusY 0.1, radius 0.125).
        assertEquals(View.VISIBLE, a.overlayView.getVisibility());
        Bitmap lines = Bitmap.createBitmap(cv.getWidth(), h, Bitmap.Config.ARGB_8888);
        a.overlayView.draw(new Canvas(lines));
        // The band's upper edge is (0.1 - 0.125 + 1) / 2 = 0.4875 of the height down the view,
        // where the line must be white. A quarter of the way down must be clear.
        assertEquals(Color.WHITE, lines.getPixel(10, Math.round(0.4875f * h)));
        assertEquals(0, lines.getPixel(10, h / 4));
        cv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 50, 100 + h / 10f, 2060));
        // A drag of h/10 moves the bar from 450 to 550, within 1.
        assertEquals(550, bar.getProgress(), 1);

        // Fingers spreading by a fortieth of the view widen the band by a tenth of the bar.
        final float spread = h / 40f;
        // The detector is subclassed only to fix the spans at 100 and 100 + h/40. onScale is
        // called directly, with no touch events involved.
        new PinchZoomListener(a).onScale(new ScaleGestureDetector(a, null) {
            public float getCurrentSpan() { return 100 + spread; }
            public float getPreviousSpan() { return 100; }
        });
        assertEquals(600, a.radiusSeekBar.getProgress());
    }

    @Test
    public void sizeRotateSaveAndClose() throws Exception {
        // maxImageSize 50 makes the 60 px photo load scaled to 50 wide, and the finally block puts
        // 1024 back. The added camera info lets cv.camera exist for the camera-mode checks at the
        // end.
        CameraView.maxImageSize = 50;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        try {
            TiltActivity a = start();
            // Robolectric keeps DCIM outside its external storage (FileProvider's root); a device does not.
            a.dcimDirectory = new File(Environment.getExternalStorageDirectory(), "DCIM");
            // FileProvider caches that root across tests.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map) cache.get(null)).clear();
            CameraView cv = a.cameraView;
            pick(a, writePhoto());
            ImageView size = (ImageView) a.findViewById(R.id.size);
            assertEquals(50, cv.loadedImage.getWidth());
            assertEquals(View.VISIBLE, size.getVisibility());
            // The test records pixel (24, 24) of the size button's icon, so the icon change after
            // the click can be detected.
            int actual = ((BitmapDrawable) size.getDrawable()).getBitmap().getPixel(24, 24);
            size.performClick();
            // Clicking size swaps the 50 px image for the full 60 px one.
            assertEquals(60, cv.loadedImage.getWidth());
            assertNotEquals(actual, ((BitmapDrawable) size.getDrawable()).getBitmap().getPixel(24, 24));

            // A file uri resolves to no path: the full-size filtered JPEG goes to DCIM.
            a.findViewById(R.id.save).performClick();
            // Saving plays the shutter sound once and writes exactly one file into dcimDirectory,
            // and the toast names its path.
            assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
            File[] saved = a.dcimDirectory.listFiles();
            assertEquals(1, saved.length);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
            Bitmap s = decode(saved[0]);
            assertEquals(60, s.getWidth());
            // The saved JPEG is full width, and its bottom row is blurred, with stripe contrast
            // under a quarter of the loaded image's.
            assertTrue(stripes(s, 39) < stripes(cv.loadedImage, 39) / 4);

            // Size goes back to the 50 px limit, then rotate: the 60x40 source becomes 40 wide,
            // and the loaded image becomes 50 high.
            size.performClick();
            a.findViewById(R.id.rotate).performClick();
            assertEquals(40, cv.sourceBitmap.getWidth());
            assertEquals(50, cv.loadedImage.getHeight());

            // A media uri resolving to the source file: saved beside it, named after it.
            final String path = photo.getPath();
            ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
                public boolean onCreate() { return true; }
                public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
                    MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
                    // For any query the cursor returns the photo's path in the _data column, which
                    // is how the media uri resolves to the source file.
                    c.addRow(new Object[]{"image:1", path});
                    return c;
                }
                public String getType(Uri u) { return null; }
                public Uri insert(Uri u, ContentValues v) { return null; }
                public int delete(Uri u, String s, String[] args) { return 0; }
                public int update(Uri u, ContentValues v, String s, String[] args) { return 0; }
            });
            Uri media = Uri.parse("content://media/external/images/media/1");
            // This makes opening the media uri read the photo's bytes.
            shadowOf(a.getContentResolver()).registerInputStream(media, new FileInputStream(photo));
            pick(a, media);
            a.findViewById(R.id.save).performClick();
            // The save lands next to IMG_1.jpg under the name IMG_1_tiltshift.jpg, at the 50 px
            // size in effect.
            assertEquals(50, decode(new File(photo.getParent(), "IMG_1_tiltshift.jpg")).getWidth());

            a.findViewById(R.id.close).performClick();
            // Close drops the loaded image and brings back camera mode, with the photo button and
            // the static selfieButton shown.
            assertNull(cv.loadedImage);
            assertEquals(View.VISIBLE, a.findViewById(R.id.photo).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.close).getVisibility());
            assertEquals(View.VISIBLE, TiltActivity.selfieButton.getVisibility());

            // Camera mode: a 640x480 frame shows turned a quarter; the photo button saves it filtered.
            byte[] frame = new byte[640 * 480 * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            for (int i = 0; i < 640 * 480; i++) frame[i] = (byte) (i % 640 < 320 ? 20 : 230);
            shadowOf(cv.camera).invokePreviewCallback(frame);
            // The 640x480 frame is rendered 480 wide, so it is shown turned a quarter.
            assertEquals(480, cv.renderedBitmap.getWidth());
            a.findViewById(R.id.photo).performClick();
            String toast = ShadowToast.getTextOfLatestToast();
            // The toast's text from its first '/' onward is taken as the saved file's path. That
            // file is 640 high, the turned frame at full size.
            assertEquals(640, decode(new File(toast.substring(toast.indexOf('/')))).getHeight());
        } finally {
            CameraView.maxImageSize = 1024;
        }
    }

    @Test
    public void ratePromptOnThirdStart() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tilt.TiltActivity", 0);
        // A stored start count of 2 makes this launch the third, and the rate dialog must be
        // showing once setup ends.
        prefs.edit().putLong("starts", 2).commit();
        TiltActivity a = start();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The negative button starts nothing and sets neither rated nor ratenever.
        assertFalse(prefs.getBoolean("rated", false) || prefs.getBoolean("ratenever", false));

        a.showRateDialog();
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button sets ratenever. The positive button opens the app's store page with a
        // view intent and sets rated.
        assertTrue(prefs.getBoolean("ratenever", false));

        a.showRateDialog();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("id=com.mibenex.auto.background"));
        assertTrue(prefs.getBoolean("rated", false));
    }

    @Test
    public void nonImagePickKeepsCameraModeAndTopControlsFitWithAPhoto() throws Exception {
        TiltActivity a = start();
        File text = new File(a.getCacheDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not a picture".getBytes());
        out.close();
        // A picked file that does not decode as an image leaves nothing loaded and keeps the photo
        // button, that is, camera mode.
        pick(a, Uri.fromFile(text));
        assertNull(a.cameraView.loadedImage);
        assertEquals(View.VISIBLE, a.findViewById(R.id.photo).getVisibility());

        // The 1500x1000 photo is wider than the 1024 limit, so the size button must show once it
        // is loaded.
        Bitmap b = Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888);
        File photo = new File(a.getCacheDir(), "big.jpg");
        out = new FileOutputStream(photo);
        b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        pick(a, Uri.fromFile(photo));
        shadowOf(Looper.getMainLooper()).idle();
        // Over 1024 px: Size shows beside Menu, Open, Rotate and Close (switch camera keeps its place).
        assertEquals(View.VISIBLE, a.findViewById(R.id.size).getVisibility());
        View decor = a.getWindow().getDecorView(), close = a.findViewById(R.id.close);
        ViewGroup row = (ViewGroup) close.getParent();
        int[] at = new int[2];
        // Each visible child of close's row must have a positive width and lie fully within the
        // window's width.
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            v.getLocationInWindow(at);
            if (v.getVisibility() == View.VISIBLE)
                assertTrue(i + " at " + at[0] + " width " + v.getWidth(),
                        at[0] >= 0 && v.getWidth() > 0 && at[0] + v.getWidth() <= decor.getWidth());
        }
        close.getLocationInWindow(at);
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        // Close is pressed at its centre through the decor view, so it must receive real touches.
        // Afterwards no image may remain loaded.
        decor.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y, 100));
        decor.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x, y, 110));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.cameraView.loadedImage);
    }
}
