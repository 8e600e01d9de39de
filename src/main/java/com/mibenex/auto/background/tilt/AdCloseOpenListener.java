/*
 * Ad listener that, once an ad is closed, calls mApp.initAds, stops the camera, hides the selfie
 * button and opens a video or image picker, depending on videoMode.
 */
package com.mibenex.auto.background.tilt;

import android.content.Intent;
import android.view.View;

import com.mibenex.auto.background.mApp;
import com.google.android.gms.ads.AdListener;

class AdCloseOpenListener extends AdListener {
    final TiltActivity activity;

    AdCloseOpenListener(TiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mApp.initAds(activity);
        activity.cameraView.stopCamera();
        TiltActivity.selfieButton.setVisibility(View.INVISIBLE);
        if (activity.videoMode) {
            Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
            mediaChooser.setType("video/*");
            // Request code 7 matches the check in TiltActivity.onActivityResult, which loads the
            // chosen media; the activity's open button runs these same steps.
            activity.startActivityForResult(mediaChooser, 7);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            activity.startActivityForResult(photoPickerIntent, 7);
        }
    }
}
