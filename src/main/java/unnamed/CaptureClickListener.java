package unnamed;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;
import android.widget.Toast;

import com.mibenex.auto.background.tilt.TiltActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The photo and save buttons: plays the shutter sound, flashes flashView and saves the filtered
 * image as a JPEG into the activity's saveDirectory (made when missing). The image is the loaded
 * photo as shown (full size when fullSize is set), else the camera's latest frame. The file is
 * named after savedFileName when set, else from the time; a toast tells where it went.
 */
public class CaptureClickListener implements View.OnClickListener {
    final TiltActivity activity;
    final MediaActionSound sound;
    final View flashView;

    public CaptureClickListener(TiltActivity activity, MediaActionSound sound, View flashView) {
        this.activity = activity;
        this.sound = sound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View v) {
        sound.play(MediaActionSound.SHUTTER_CLICK);
        flashView.setAlpha(1f);
        flashView.animate().alpha(0f).setDuration(300);

        Bitmap filtered = activity.cameraView.filteredImage();
        File directory = activity.saveDirectory;
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String name;
        if (activity.savedFileName != null) {
            // Never the source's own name, so the original photo is kept.
            name = activity.savedFileName + "_tiltshift.jpg";
        } else {
            name = "TiltShift_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        }
        File file = new File(directory, name);
        if (filtered != null && activity.saveBitmap(file, filtered)) {
            Toast.makeText(activity, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Could not save the photo", Toast.LENGTH_LONG).show();
        }
    }
}
