package unnamed;

import android.content.DialogInterface;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * The rate prompt's "rate" button: opens the store page through openRateIntent.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final TiltActivity activity;

    public ConfirmDialogListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openRateIntent();
    }
}
