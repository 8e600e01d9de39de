/*
 * When an ad is closed, calls mApp.initAds with the FinishedWork screen and leaves that screen
 * open.
 */
package com.mibenex.auto.background.editor;

import com.mibenex.auto.background.mApp;
import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final FinishedWork work;

    AdClosedListener(FinishedWork work) {
        this.work = work;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mApp.initAds(work);
    }
}
