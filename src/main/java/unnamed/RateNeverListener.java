package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * The rate prompt's "never" button: stores ratenever = true so the prompt does not come back.
 */
public class RateNeverListener implements DialogInterface.OnClickListener {
    final TiltActivity activity;
    final SharedPreferences prefs;

    public RateNeverListener(TiltActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        prefs.edit().putBoolean("ratenever", true).apply();
    }
}
