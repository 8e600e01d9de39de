package unnamed;

import android.view.View;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * The menu button: back to the home screen by finishing the activity.
 */
public class MenuOpenListener implements View.OnClickListener {
    final TiltActivity activity;

    public MenuOpenListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
