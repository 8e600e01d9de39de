package unnamed;

import android.content.DialogInterface;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * The rate prompt's "later" button: nothing more than closing the dialog; the prompt's time
 * stamp already delays the next one.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    final TiltActivity activity;

    public NoOpDialogListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
