package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: that SDK is not served here and no ad is ever
 * shown, so this only carries the callback the app's listeners override.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
