/*
 * Checks the splash screen with no active network. It covers how the splash fills AppDataStore
 * from ad JSON, how its delayed move to HomeActivity behaves when back is pressed, and what it
 * starts for results on request 10000. offlineSplash clears the network before building each
 * activity. next reads the following started activity as its class name, or as its data string
 * when the intent has no component.
 */
package com.mibenex.auto.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AppDataStore;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static SplashScreenActivity offlineSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before setup, so the activity sees no connection from creation
        // on.
        shadowOf(cm).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void offlineWaitGoesHomeWithOneAppAndBackCancelsIt() {
        SplashScreenActivity waiting = offlineSplash();
        SplashScreenActivity backed = offlineSplash();
        // Only the first splash gets the list. The second exists to show that its back press does
        // not cancel the first one's pending move. AppDataStore is read through static fields, so
        // the values checked here are shared by both activities.
        waiting.loadAdsFromJson("{\"v\":1,\"ads\":{\"top\":[{\"pkg_name\":\"com.example.one\",\"app_name\":\"One\","
                + "\"icon_url\":\"i\",\"app_desc\":\"d\",\"banner_url\":\"b\"}]}}");
        assertEquals("com.example.one", AppDataStore.packageNames.get(0));
        backed.onBackPressed();
        // Advancing the main looper three seconds runs the delayed step: the waiting splash goes
        // home and finishes, while the backed one starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), next(waiting));
        assertTrue(waiting.isFinishing());
        assertNull(next(backed));
    }

    @Test
    public void unparsableJsonFallsBackAndStartPageResultsAreHandled() {
        SplashScreenActivity splash = offlineSplash();
        // Text that does not parse still leaves more than one app in the store, with as many
        // package names as app names.
        splash.loadAdsFromJson("not json");
        assertTrue(AppDataStore.appNames.size() > 1);
        assertEquals(AppDataStore.appNames.size(), AppDataStore.packageNames.size());

        // For request 10000, result 39999 opens the app's own store page by market uri, 29999
        // finishes with nothing started, and a cancel goes to HomeActivity.
        splash.onActivityResult(10000, 39999, null);
        assertEquals("market://details?id=com.mibenex.auto.background", next(splash));
        splash.onActivityResult(10000, 29999, null);
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
        splash.onActivityResult(10000, Activity.RESULT_CANCELED, null);
        assertEquals(HomeActivity.class.getName(), next(splash));
    }
}
