/*
 * Application class that installs MultiDex, keeps a static application context and counts
 * interstitial requests. On start it passes a PackageCheckListener to xz.b(this).a(...).a(). That
 * listener cancels notifications once the package named in an item's store URL is installed.
 */
package com.mibenex.auto.background;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import unnamed.xl;
import unnamed.xz;

public class mApp extends MultiDexApplication {
    public static Context appContext;
    public static int adInterval = 2;
    public static int adCounter;

    /**
     * Returns true on each adInterval-th call and resets adCounter. With adInterval 2: call 1
     * gives false, call 2 returns true and resets, and call 3 gives false again. An interval of
     * zero or less makes every call true.
     */
    public static boolean shouldShowInterstitial() {
        adCounter++;
        Log.w("msg", "isValidToShowFbAd " + adCounter);
        if (adCounter >= adInterval) {
            adCounter = 0;
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        mApp.appContext = this;
        initAds(mApp.this);

        xz.b(mApp.this)
                .a(new PackageCheckListener())
                .a();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static boolean isAppInstalled(Context ctx, String pkgName) {
        try {
            ctx.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {

        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll afterwards clears every notification this app posted, not only notifyId.
        nMgr.cancel(notifyId);
        nMgr.cancelAll();

    }

    class PackageCheckListener implements xz.k {
        private PackageCheckListener() {
        }

        @Override
        public void a(xl item) {
            // item.d.k as text, with the Play Store details prefix removed, is looked up as a
            // package name; text without that prefix is looked up whole.
            if (isAppInstalled(mApp.this, item.d.k.toString().replace("https://play.google.com/store/apps/details?id=", ""))) {
                mApp.cancelNotification(mApp.this, item.c);
            }
        }
    }

    public static void initAds(Context ctx) {

    }

}
