/*
 * Runs the tilt-shift screen: it wires seek bars, buttons and touch listeners to a CameraView and
 * an OverlayView, and turns slider positions into focus, radius, saturation and contrast values on
 * the view. Picking a photo or video goes out through startActivityForResult with request code 7
 * and comes back in onActivityResult, which loads the media and may move saving into the picked
 * file's folder. updateControls re-reads the sliders and switches the buttons between camera and
 * loaded-image states, so code that changes the loaded content calls it afterwards. Lifecycle
 * methods stop and start the camera, record times in preferences and drive a rating prompt.
 */
package com.mibenex.auto.background.tilt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mibenex.auto.background.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import unnamed.TiltSeekBarListener;
import unnamed.CameraTouchListener;
import unnamed.SizeToggleListener;
import unnamed.MenuOpenListener;
import unnamed.HideAnimationListener;
import unnamed.RateNeverListener;
import unnamed.NoOpDialogListener;
import unnamed.ConfirmDialogListener;
import unnamed.SeekBarGestureListener;
import unnamed.TiltTouchListener;
import unnamed.CaptureClickListener;
import unnamed.ResetClickListener;
import unnamed.ScrollGestureListener;
import unnamed.PinchZoomListener;

// The main activity for tilt shift
public class TiltActivity extends AppCompatActivity {

    /**
     * Static so other classes, such as AdCloseOpenListener, can reach them through the class;
     * onCreate reassigns them from the layout each time it runs.
     */
    public static ImageView tunerButton,selfieButton;

    //Default folder for saving
    public File dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    // Camera ui

    LinearLayout settingsLayout;
    public CameraView cameraView;
    public OverlayView overlayView;

    AlphaAnimation fadeAnimation;
    public SeekBar yCenterSeekBar,saturationSeekBar,contrastSeekBar;
    SeekBar radiusSeekBar;

    // Directory to save the bitmap
    public File saveDirectory = dcimDirectory;
    /**
     * Toggled by the selfie button; while it is true, the next press also adds 180 degrees to
     * cameraView.rotationDegrees.
     */
    public boolean mirrored = true;
    // New Photo/Video File Name
    public String savedFileName = null;
    public boolean videoMode = false;
    // The shutter sound, loaded in onCreate and released in onDestroy.
    MediaActionSound sound;
    final String logTag = "TiltShiftCam";


    /**
     * Resolves a picker URI to a file path in two queries. Column 0 of the first row is taken as a
     * document id, and only the text after its last ":" is kept, so "image:42" becomes "42" and an
     * id with no colon is kept whole. That id is then looked up by _ID among external images, and
     * the DATA column is read. If either query gives no row, this throws after closing its
     * cursor; the one caller here catches that and keeps the DCIM defaults.
     */
    public String getPathFromUri(Uri uri) {
        Cursor c = getContentResolver()
                .query(uri, null, null, null, null);
        String documentId;
        try {
            c.moveToFirst();
            documentId = c.getString(0);
        } finally {
            c.close();
        }
        // lastIndexOf returns -1 when there is no colon, so the +1 makes substring start at 0 and
        // keep the whole id.
        documentId = documentId.substring(documentId
                .lastIndexOf(":") + 1);
        c = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Images.Media._ID + " = ? ",
                        new String[]{documentId}, null);
        String path;
        try {
            c.moveToFirst();
            path = c.getString(c.getColumnIndex(
                    MediaStore.Images.Media.DATA));
        } finally {
            c.close();
        }
        return path;
    }
    /**
     * When the user touches the overlay we will display it for them. When the touch stops we will let it fadeout.
     *
     * @param e The event to handle
     */
    public void onOverlayTouch(MotionEvent e) {
        // A press cancels any running fade and shows the overlay at half opacity; clearing the
        // listener first keeps the cancelled fade's HideAnimationListener from acting after the
        // new touch.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (fadeAnimation != null) {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);
            overlayView.setVisibility(View.VISIBLE);
            cameraView.overlayActive=true;
        }

        // A release starts a fresh 500 ms fade from 0.5 to 0, after cancelling any earlier fade
        // the same way, so only one fade is attached at a time.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (fadeAnimation != null) {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();
            fadeAnimation = new AlphaAnimation(0.5f, 0);
            fadeAnimation.setDuration(500);
            fadeAnimation.setStartOffset(0);
            fadeAnimation.setAnimationListener(new HideAnimationListener(this));
            overlayView.startAnimation(fadeAnimation);
        }
    }

    /**
     * Saves out the bitmap and asks the media scanner to index it.
     *
     * @param file   The path to save to
     * @param bitmap The bitmap to save
     */
    public boolean saveBitmap(File file, Bitmap bitmap) {
        log(file.toString());
        try {
            // Append is false, so an existing file at this path is overwritten; JPEG quality 100
            // is the highest setting.
            OutputStream fOut = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            fOut.close();
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri dataUri = FileProvider.getUriForFile(this, "com.mibenex.auto.background.provider", file);
            scanIntent.setData(dataUri);

            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void log(String string) {
        Log.i(logTag, string);
    }

    public void rotateImage() {
        // With a loaded image, the rotation is baked into a new bitmap, so a 100x50 source becomes
        // 50x100 and goes to setBitmap. Without one, only the view's rotationDegrees grows, so
        // four calls add 360.
        if (cameraView.loadedImage != null && cameraView.sourceBitmap != null) {
            Matrix matrix = new Matrix();

            matrix.postRotate(90);

            Bitmap rotatedBitmap = Bitmap.createBitmap(cameraView.sourceBitmap, 0, 0, cameraView.sourceBitmap.getWidth(), cameraView.sourceBitmap.getHeight(), matrix, false);

            cameraView.setBitmap(rotatedBitmap);
        } else {
            cameraView.rotationDegrees += 90;
        }

    }

    public void updateControls() {


        // Slider progress is scaled by 0.001. With the onCreate defaults, focusY 450 gives 0.9 - 1
        // = -0.1, focusRadius 500 gives 0.125, saturation 100 gives 0.1 and contrast 500 gives
        // 1.0.
        cameraView.focusY = yCenterSeekBar.getProgress() * 0.001f * 2 - 1;
        cameraView.focusRadius = radiusSeekBar.getProgress() * 0.001f / 4;
        cameraView.saturation = saturationSeekBar.getProgress() * 0.001f;
        cameraView.contrast = contrastSeekBar.getProgress() * 0.001f * 2;



        // The overlay is invalidated on every call, while the camera view is asked to render only
        // when an image is loaded.
        overlayView.invalidate();

        // With an image loaded, close, rotate and save are shown and the capture button is hidden;
        // the size toggle appears only when a side of sourceBitmap exceeds
        // CameraView.maxImageSize. This branch needs sourceBitmap to be set whenever loadedImage
        // is.
        if (cameraView.loadedImage != null) {
            findViewById(R.id.close).setVisibility(View.VISIBLE);
            findViewById(R.id.rotate).setVisibility(View.VISIBLE);
            if (cameraView.sourceBitmap.getWidth() > CameraView.maxImageSize || cameraView.sourceBitmap.getHeight() > CameraView.maxImageSize) {
                findViewById(R.id.size).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.size).setVisibility(View.GONE);
            }
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);

        } else {
            findViewById(R.id.close).setVisibility(View.GONE);
            findViewById(R.id.rotate).setVisibility(View.GONE);
            findViewById(R.id.size).setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }

        if (cameraView.loadedImage != null) {
            cameraView.requestRender();
        }
        ((ImageView) findViewById(R.id.size)).setImageResource(cameraView.fullSize ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
    }

    /**
     * Shows the rating dialog only when every check passes, in order: at least ten minutes (600000
     * ms) since starttime, not rated, not opted out, at least three counted starts, and more than
     * twelve hours since the dialog last appeared.
     */
    void checkRatePrompt() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        Log.i("rateme", "starts: " + prefs.getLong("starts", 0));
        Log.i("rateme", "starttime: " + prefs.getLong("starttime", 0));

        Log.i("rateme", "rated: " + prefs.getBoolean("rated", false));
        Log.i("rateme", "ratenever: " + prefs.getBoolean("ratenever", false));
        Log.i("rateme", "ratetime: " + prefs.getLong("ratetime", 0));

        boolean ready;

        // starttime is also written in onPause, so this measures the time since the last pause; a
        // return within ten minutes is not counted and restamps starttime, which pushes the window
        // forward.
        ready = System.currentTimeMillis() >= prefs.getLong("starttime", 0) + 1000 * 60 * 10;
        if (ready) {
            prefs.edit().putLong("starttime", System.currentTimeMillis()).apply();
            // Only gaps of ten minutes or more raise starts; for example, three such returns take
            // starts from 0 to 3, which passes the later check.
            prefs.edit().putLong("starts", prefs.getLong("starts", 0) + 1).apply();
        } else {
            Log.i("rateme", "aborting: already tried less than " + (1000 * 60 * 10) + "ms ago");
            prefs.edit().putLong("starttime", System.currentTimeMillis()).apply();
            return;
        }

        ready = !prefs.getBoolean("rated", false);
        if (!ready) {
            Log.i("rateme", "aborting: already rated");
            return;
        }

        ready = !prefs.getBoolean("ratenever", false);
        if (!ready) {
            Log.i("rateme", "aborting: user never wants to rate");
            return;
        }

        ready = prefs.getLong("starts", 0) >= 3;
        if (!ready) {
            return;
        }

        // ratetime is stamped by showRateDialog, so once the dialog has been shown it cannot
        // reappear for twelve hours (43200000 ms).
        ready = System.currentTimeMillis() > prefs.getLong("ratetime", 0) + 1000 * 60 * 60 * 12;
        if (!ready) {
            return;
        }

        showRateDialog();
    }

    void showRateDialog() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // Stamping ratetime before showing starts the twelve-hour gap whichever button is pressed,
        // or if the dialog is dismissed.
        prefs.edit().putLong("ratetime", System.currentTimeMillis()).apply();
        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_rate_title)
                .setMessage(R.string.dlg_rate_message)
                .setPositiveButton(R.string.dlg_rate_rate, new ConfirmDialogListener(this))
                .setNegativeButton(R.string.dlg_rate_later, new NoOpDialogListener(this))
                .setNeutralButton(R.string.dlg_rate_never, new RateNeverListener(this, prefs))
                .show();
    }

    public void openRateIntent() {
        // rated is set before the intent starts, so checkRatePrompt stops offering the dialog even
        // if the launch below fails.
        getPreferences(MODE_PRIVATE).edit().putBoolean("rated", true).apply();
        try {
            log("creating rate intent");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            // If a package named com.android.vending is installed, the view intent is pinned to
            // it; otherwise any app that handles the link may open it.
            final List<ApplicationInfo> otherApps = getPackageManager().getInstalledApplications(0);
            for (ApplicationInfo otherApp : otherApps) {
                if (otherApp.packageName.equals("com.android.vending")) {
                    intent.setPackage(otherApp.packageName);
                    log("added appstore package to intent");
                    break;
                }
            }
            log("starting rate intent");
            startActivity(intent);
            log("rate intent started");
        } catch (Throwable e) {
            log("failed to create or start rate intent");
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);


        // When we were returned from video content being selected.
        if (videoMode && requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri selectedImageUri = data.getData();

                    cameraView.loadMedia(selectedImageUri);
                    // We may have changed the states that need updating to the UI.
                    updateControls();
                    // Return from this function so we don't continue displaying the previous content
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    log("onActivityResult: " + data.getDataString());

                    // The picked content is decoded whole into a bitmap; BitmapFactory returns
                    // null for data it cannot decode, and that null is passed to setBitmap as is.
                    InputStream inputStream = this.getContentResolver().openInputStream(data.getData());

                    Bitmap picture = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    cameraView.setBitmap(picture);
                    // Load this image up as the current state and update the ui.

                    saveDirectory = dcimDirectory;
                    // The save location goes back to DCIM with no name first, so a failed path
                    // lookup below leaves these defaults rather than the previous file's folder.
                    savedFileName = null;
                    try {
                        log(data.toString());
                        Uri fileUri = data.getData();
                        log(fileUri.toString());
                        // getPathFromUri throws when a query finds no row; the inner catch keeps
                        // that failure away from the outer IOException handler and its toast.
                        File f = new File(getPathFromUri(fileUri));
                        log(f.toString());
                        File d = f.getParentFile();
                        log(d.toString());
                        // Saving moves next to the original only when the file exists and its
                        // folder is writable. The extension is cut at the last dot past index 0,
                        // so IMG_1.jpg becomes IMG_1, a.b.png becomes a.b, and .hidden stays
                        // whole.
                        if (f.exists() && d.isDirectory() && d.canWrite()) {
                            saveDirectory = d;
                            String fileName = f.getName();
                            int lastDotIndex = fileName.lastIndexOf(".");
                            if (lastDotIndex > 0) {
                                fileName = fileName.substring(0, lastDotIndex);
                            }
                            savedFileName = fileName;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Photo could not be opened", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Reached for cancelled results and other request codes too, so the buttons match whether
        // content is loaded.
        updateControls();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reload the content
        if (cameraView.loadedMedia != null) {
            cameraView.reloadMedia();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        cameraView = (CameraView) findViewById(R.id.cameraView);
        overlayView = (OverlayView) findViewById(R.id.overlayView);
        settingsLayout=(LinearLayout)findViewById(R.id.setting_level);
        tunerButton=(ImageView)findViewById(R.id.tuner);
        // Toggles the settings panel between VISIBLE and GONE; any other state, such as INVISIBLE,
        // becomes VISIBLE.
        tunerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(settingsLayout.getVisibility()==View.VISIBLE)
                {
                    settingsLayout.setVisibility(View.GONE);
                }
                else
                    settingsLayout.setVisibility(View.VISIBLE);
            }
        });
        selfieButton=(ImageView)findViewById(R.id.selfi);
        selfieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves to the next cameraIndex and restarts the camera.
                // rotationDegrees gains 180 only on presses made while mirrored is true, so
                // starting from true it is added on the first, third and fifth press.
                cameraView.cameraIndex++;
                cameraView.stopCamera();
                cameraView.startCamera();
                if(mirrored) {
                    cameraView.rotationDegrees += 180;
                    mirrored=false;
                }
                else
                    mirrored=true;
            }
        });
        // Get the seek controls
        yCenterSeekBar = (SeekBar) findViewById(R.id.seekY);
        radiusSeekBar = (SeekBar) findViewById(R.id.seekR);
        //Saturation//Contrast
        saturationSeekBar=(SeekBar)findViewById(R.id.seekS);
        contrastSeekBar=(SeekBar)findViewById(R.id.seekC);
        //set default value
        yCenterSeekBar.setProgress(450);
        radiusSeekBar.setProgress(500);
        saturationSeekBar.setProgress(100);
        contrastSeekBar.setProgress(500);
        // Each seek control gets its own listener of the same kind
        for (SeekBar seekControl : new SeekBar[]{radiusSeekBar, yCenterSeekBar,saturationSeekBar,contrastSeekBar}) {
            seekControl.setOnSeekBarChangeListener(new TiltSeekBarListener(this));
        }

        updateControls();



        // Make all of our seek bars respond to taps like they would to sliding
        for (final SeekBar seekControl : new SeekBar[]{radiusSeekBar, yCenterSeekBar,saturationSeekBar,contrastSeekBar}) {
            // A one-element array gives the touch listener and the gesture listener one shared
            // mutable flag per seek bar, since a captured local cannot be reassigned. The gesture
            // listener also receives the progress value as it stands at this point.
            final boolean[] isScrolling = new boolean[]{false};
            TiltTouchListener touchListener = new TiltTouchListener(this, isScrolling, new GestureDetector(new SeekBarGestureListener(this, seekControl, seekControl.getProgress(), isScrolling)));
            seekControl.setOnTouchListener(touchListener);
        }

        // The other main button handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sound = new MediaActionSound();
            sound.load(MediaActionSound.SHUTTER_CLICK);

            // One listener serves both the photo and save buttons, and it receives the shutter
            // sound and the flash view.
            CaptureClickListener captureListener = new CaptureClickListener(this, sound, findViewById(R.id.flashView));

            findViewById(R.id.photo).setOnClickListener(captureListener);
            findViewById(R.id.save).setOnClickListener(captureListener);
        }

        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View checkView) {

                    // The camera is stopped before leaving for the picker, and request code 7 ties
                    // the result to onActivityResult.
                    cameraView.stopCamera();
                selfieButton.setVisibility(View.INVISIBLE);
                if (videoMode) {
                    Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
                    mediaChooser.setType("video/*");
                    startActivityForResult(mediaChooser, 7);
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 7);
                }
                }

        });
        findViewById(R.id.close).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View checkView) {

                    rotateImage();
                }

        });
        // Give the surface view a tilt shift like touch listener.
        cameraView.setOnTouchListener(new CameraTouchListener(this,new ScaleGestureDetector(this, new PinchZoomListener(this)),new GestureDetector(this, new ScrollGestureListener(this))));
        findViewById(R.id.size).setOnClickListener(new SizeToggleListener(this));
        // The overlay starts hidden and is shown only while onOverlayTouch handles a press.
        overlayView.setVisibility(View.INVISIBLE);
        findViewById(R.id.menuButton).setOnClickListener(new MenuOpenListener(this));
    }

    @Override
    public void onPause() {
        log("onPause");
        // Stamping starttime on every pause makes checkRatePrompt's ten-minute rule count the time
        // spent away from the screen.
        cameraView.stopCamera();
        getPreferences(MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        // The camera restarts only when no image is loaded, so a picked photo stays on screen
        // after resume.
        if (cameraView.loadedImage == null) {
            cameraView.startCamera();
        }

        checkRatePrompt();
        // Loaded media is reloaded on every resume, after the rate check.
        if(cameraView.loadedMedia!=null)
            cameraView.reloadMedia();
    }

    @Override
    public void onDestroy() {
        // sound is null when onCreate skipped it on older API levels.
        if (sound != null) {
            sound.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of using the default handling.
        finish();

    }


}
