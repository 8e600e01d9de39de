package unnamed;

import android.widget.SeekBar;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * Each change of one of the tilt-shift bars hands the new values to the view through updateControls.
 */
public class TiltSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TiltActivity activity;

    public TiltSeekBarListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateControls();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
