/*
 * When an ad is closed, calls mApp.initAds with the FinishedWork screen and then finishes that
 * screen.
 */
package com.mibenex.auto.background.editor;

import com.mibenex.auto.background.mApp;
import com.google.android.gms.ads.AdListener;

class AdClosedFinishListener extends AdListener {
    final FinishedWork work;

    AdClosedFinishListener(FinishedWork work) {
        this.work = work;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mApp.initAds(work);
        work.finish();
    }
}
