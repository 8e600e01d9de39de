package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Hands a seek bar's touches to its gesture detector (tap, double tap, scroll) instead of the
 * bar's own handling. When the finger lifts after a scroll, the flag is cleared and the controls
 * are updated once more.
 */
public class TiltTouchListener implements View.OnTouchListener {
    final TiltActivity activity;
    final boolean[] isScrolling;
    final GestureDetector gestureDetector;

    public TiltTouchListener(TiltActivity activity, boolean[] isScrolling, GestureDetector gestureDetector) {
        this.activity = activity;
        this.isScrolling = isScrolling;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isScrolling[0]) {
            isScrolling[0] = false;
            activity.updateControls();
        }
        return true;
    }
}
