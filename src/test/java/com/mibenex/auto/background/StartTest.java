/*
 * Launches the splash screen with a plain setup and waits for it to move on by itself, then checks
 * the list it loaded, what it cached and where it went. A second test posts notification 7 and
 * passes an xl carrying that id and a store link to xz.receive, once before and once after the
 * linked package is installed, counting the notifications left after each call.
 */
package com.mibenex.auto.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.support.exitpage.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDataStore;
import unnamed.DataModel;
import unnamed.xl;
import unnamed.xz;

/** The README's start command: the launcher as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsBundledListAndOpensStartPage() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The Volley POST to "http://" fails; its error listener reads a bundled list.
        Intent next = null;
        // This polls up to 200 rounds of 50 ms, about ten seconds. Volley answers off the main
        // thread, so each round sleeps, then idles the main looper to run posted callbacks, until
        // a started activity is recorded.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("no next screen", next);
        assertTrue(splash.getApplication() instanceof mApp);
        // The printed lines only help diagnosis; the asserts decide the outcome.
        System.out.println("Running: " + splash.getApplication().getClass().getName() + ", " + splash.getClass().getName());
        System.out.println("Start opened: " + next.getComponent().getClassName());
        System.out.println("Ad list apps: " + AppDataStore.appNames);
        System.out.println("Ad list packages: " + AppDataStore.packageNames);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The start page is also recorded as a for-result launch with request code 10000, the code
        // SplashTest feeds back into onActivityResult.
        assertEquals(10000, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        assertTrue(AppDataStore.appNames.size() > 1);
        assertEquals(AppDataStore.appNames.size(), AppDataStore.bannerUrls.size());
        // The loaded list must also be cached in the preferences named by AppDataStore.prefsName
        // under DataModel.KEY_AD_JSON. With the empty default, nothing stored fails the contains
        // check.
        String cached = splash.getSharedPreferences(AppDataStore.prefsName, 0).getString(DataModel.KEY_AD_JSON, "");
        assertTrue(cached.contains("\"pkg_name\""));
    }

    @Test
    public void pushNotificationCancelledOnlyWhenPromotedAppInstalled() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 7 is posted on channel "ads", and it must survive the first call below.
        nm.notify(7, new Notification.Builder(app, "ads").setSmallIcon(R.drawable.lib_exit_first).build());
        xl push = new xl();
        push.c = 7;
        push.d.k = "https://play.google.com/store/apps/details?id=com.example.promo";
        xz.receive(push);
        // com.example.promo is not installed yet, so one notification must remain.
        assertEquals(1, shadowOf(nm).size());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.promo";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The test installs the package named by the link's id parameter, and the same call is
        // then expected to leave no notifications.
        shadowOf(app.getPackageManager()).installPackage(info);
        xz.receive(push);
        assertEquals(0, shadowOf(nm).size());
    }
}
