/*
 * Listens to the overlay's fade animation. When the fade ends, it makes the overlay invisible and
 * clears cameraView.overlayActive. The start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.mibenex.auto.background.tilt.TiltActivity;

/**
 * At the end of the overlay's fade, hides the overlay and marks it inactive.
 */
public class HideAnimationListener implements Animation.AnimationListener {
    final TiltActivity activity;

    public HideAnimationListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the overlay but keeps its layout space.
        activity.overlayView.setVisibility(View.INVISIBLE);
        activity.cameraView.overlayActive = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
