package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Gestures on one seek bar: a tap sets the bar to the tapped place, a double tap resets it to its
 * default progress, and a scroll marks isScrolling and slides the bar with the finger.
 */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TiltActivity activity;
    final SeekBar seekBar;
    final int defaultProgress;
    final boolean[] isScrolling;

    public SeekBarGestureListener(TiltActivity activity, SeekBar seekBar, int defaultProgress, boolean[] isScrolling) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.defaultProgress = defaultProgress;
        this.isScrolling = isScrolling;
    }

    // The progress at x along the bar's track, between its paddings.
    void setProgressAt(float x) {
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float fraction = (x - seekBar.getPaddingLeft()) / track;
        fraction = Math.max(0, Math.min(1, fraction));
        seekBar.setProgress(Math.round(fraction * seekBar.getMax()));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        setProgressAt(e.getX());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        seekBar.setProgress(defaultProgress);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isScrolling[0] = true;
        setProgressAt(e2.getX());
        return true;
    }
}
