/*
 * Robolectric tests of the application class's startup work and of its app-open ad on returning to
 * the foreground. The first test runs onCreate and checks the values it stores. The second feeds
 * lifecycle events to onStateChanged, with a fake AppOpenAd, to see when the progress dialog and
 * the ad appear. Statics are reset after each test so one test cannot leak into the next.
 */
package com.galtarix.realdrum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.galtarix.realdrum.activity.MenuActivity;
import com.galtarix.realdrum.activity.SplashActivity;
import com.galtarix.realdrum.util.AppPreferences;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    EnableMultiDex app = (EnableMultiDex) RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        EnableMultiDex.progressDelayMs = 1500;
        EnableMultiDex.progressDialog = null;
        SplashActivity.appOpenAd = null;
    }

    /** Job 1: the messaging failure (no FirebaseApp) is caught and the config defaults are stored. */
    @Test
    public void onCreateAppliesRemoteConfig() {
        // These are non-default values, so the asserts below prove that onCreate wrote its own
        // values over them.
        AppPreferences.setOurAppsJson(app, "[]");
        AppPreferences.setFullScreenAdInterval(app, 1);
        AppPreferences.setInterstitialInterval(app, 2);
        AppPreferences.setAppOpenInterval(app, 3);
        // Set to 0 here, while the assertion expects 1500 after onCreate.
        EnableMultiDex.progressDelayMs = 0;
        app.onCreate();
        // Runs the work posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", AppPreferences.getOurAppsJson(app));
        assertEquals(10, AppPreferences.getFullScreenAdInterval(app));
        assertEquals(10, AppPreferences.getInterstitialInterval(app));
        assertEquals(15, AppPreferences.getAppOpenInterval(app));
        assertEquals(1500, EnableMultiDex.progressDelayMs);
    }

    /** Job 2: on RESUMED with every gate passed, dialog first, then the ad on the last resumed screen. */
    @Test
    public void appOpenAdOnForeground() {
        final Activity[] shownOn = new Activity[1];
        SplashActivity.isRunning = false;
        // The fake only records which activity it was shown on.
        SplashActivity.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shownOn[0] = activity;
            }
        };
        Robolectric.buildActivity(MenuActivity.class).setup();
        // One launch only: no dialog and no ad.
        AppPreferences.setSplashOpenCount(app, 1);
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_RESUME);
        assertNull(EnableMultiDex.progressDialog);
        AppPreferences.setSplashOpenCount(app, 2);
        // ON_START alone does not open the dialog; only ON_RESUME does.
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START);
        assertNull(EnableMultiDex.progressDialog);
        app.onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_RESUME);
        assertTrue(EnableMultiDex.progressDialog.isShowing());
        // After 1000 ms the dialog is up, but the ad has not been shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shownOn[0]);
        // Set up after the resume, this screen becomes the last resumed one. At 1500 ms in total
        // the ad is shown on it and the dialog is closed.
        Activity last = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(last, shownOn[0]);
        assertFalse(EnableMultiDex.progressDialog.isShowing());
    }
}
