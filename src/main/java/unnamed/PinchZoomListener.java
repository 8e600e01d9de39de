package unnamed;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

import com.mibenex.auto.background.R;
import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * A pinch on the camera view widens or narrows the sharp band through the radius bar: the
 * band's height follows the change of the fingers' span over the view's height.
 */
public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TiltActivity activity;

    public PinchZoomListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        SeekBar radiusSeekBar = (SeekBar) activity.findViewById(R.id.seekR);
        // The band's height is focusRadius of the view's height, and focusRadius is progress / 4000.
        float spanChange = detector.getCurrentSpan() - detector.getPreviousSpan();
        int change = Math.round(spanChange * 4000 / activity.cameraView.getHeight());
        radiusSeekBar.setProgress(radiusSeekBar.getProgress() + change);
        return true;
    }
}
