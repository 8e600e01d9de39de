package unnamed;

import android.view.View;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Switches the photo between full size and the size capped at CameraView.maxImageSize, shows it
 * again and updates the controls (the size icon among them).
 */
public class SizeToggleListener implements View.OnClickListener {
    final TiltActivity activity;

    public SizeToggleListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.fullSize = !activity.cameraView.fullSize;
        activity.cameraView.setBitmap(activity.cameraView.sourceBitmap);
        activity.updateControls();
    }
}
