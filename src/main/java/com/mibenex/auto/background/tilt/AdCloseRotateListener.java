/*
 * Ad listener that, once an ad is closed, calls mApp.initAds and then rotates the activity's image
 * or camera view by 90 degrees.
 */
package com.mibenex.auto.background.tilt;

import com.mibenex.auto.background.mApp;
import com.google.android.gms.ads.AdListener;

class AdCloseRotateListener extends AdListener {
    final TiltActivity activity;

    AdCloseRotateListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mApp.initAds(activity);

        activity.rotateImage();
    }
}
