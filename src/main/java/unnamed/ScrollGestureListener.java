package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * A drag on the camera view moves the sharp band with the finger through yCenterSeekBar: the
 * bar's 1000 steps span the view's height.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TiltActivity activity;

    public ScrollGestureListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the last position minus the new one, so a downward drag is negative.
        int change = Math.round(-distanceY * 1000 / activity.cameraView.getHeight());
        activity.yCenterSeekBar.setProgress(activity.yCenterSeekBar.getProgress() + change);
        return true;
    }
}
