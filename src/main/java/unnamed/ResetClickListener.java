package unnamed;

import android.view.View;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Closes the photo and returns to camera mode: clears the photo,
 * shows the selfie button, restarts the camera and updates the controls.
 */
public class ResetClickListener implements View.OnClickListener {
    final TiltActivity activity;

    public ResetClickListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraView.loadedImage = null;
        activity.cameraView.sourceBitmap = null;
        activity.cameraView.loadedMedia = null;
        TiltActivity.selfieButton.setVisibility(View.VISIBLE);
        activity.cameraView.startCamera();
        activity.cameraView.requestRender();
        activity.updateControls();
    }
}
