/*
 * Ad listener for an interstitial that only logs a successful load, and a failed load with its
 * error code; close, leave and open events do nothing.
 */
package com.mibenex.auto.background;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {

    @Override
    public void onAdClosed() {
    }

    public void onAdLoaded() {
        Log.w("msg", "mInterstitialAdAdmob onAdLoaded " );
    }

    public void onAdFailedToLoad(int errorCode) {
        Log.w("msg", "mInterstitialAdAdmob onAdFailedToLoad " + errorCode);
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
