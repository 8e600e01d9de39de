/*
 * When the ad it listens to is closed, opens HomeActivity from the given splash activity and
 * finishes that splash, so back from home does not return to it.
 */
package com.mibenex.auto.background;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

class SplashAdListener extends AdListener {
    final SplashScreenActivity activity;

    SplashAdListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
