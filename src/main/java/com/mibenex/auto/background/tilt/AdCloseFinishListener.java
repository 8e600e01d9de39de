/*
 * Ad listener that, once an ad is closed, calls mApp.initAds with the activity and then finishes
 * that TiltActivity.
 */
package com.mibenex.auto.background.tilt;

import com.mibenex.auto.background.mApp;
import com.google.android.gms.ads.AdListener;

class AdCloseFinishListener extends AdListener {
    final TiltActivity activity;

    AdCloseFinishListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mApp.initAds(activity);
        activity.finish();
    }
}
