package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Touches on the camera view: each event goes to the pinch detector, the scroll detector and
 * the activity's onOverlayTouch, which shows the band while the finger is down.
 */
public class CameraTouchListener implements View.OnTouchListener {
    final TiltActivity activity;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;

    public CameraTouchListener(TiltActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        activity.onOverlayTouch(event);
        return true;
    }
}
