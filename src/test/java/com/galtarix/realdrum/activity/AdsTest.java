/*
 * Drives the menu screen's ad behaviour under Robolectric. Interstitial views are counted from
 * analytics log lines, so a back press can be checked for whether it shows the ad. The native ad
 * container is inspected with and without the no-ads flag. Ad state lives in static MainActivity
 * fields, so each test resets them afterwards.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AppPreferences;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * The static ad fields outlive each activity, so they are reset here to keep one test's loaded
     * or showing ad out of the next.
     */
    @After
    public void reset() {
        MainActivity.interstitialAd = null;
        MainActivity.isAdShowing = false;
        MainActivity.interstitialShowing = false;
    }

    /**
     * Matches the event name followed by a comma, so a longer event name that starts the same way
     * is not counted.
     */
    private long interViews() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.contains("name=campaign_ad_inter_view,")).count();
    }

    private MenuActivity menu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Runs work posted during creation so that the screen is fully set up before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Job 22: back shows the drum screen's loaded interstitial once it is due, and the screen closes either way. */
    @Test
    public void backShowsInterstitialThenCloses() {
        AppPreferences.setTutorialShown(app, true);
        // The drum screen is created first so that its interstitial is loaded before back is
        // pressed on the menu.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MenuActivity menu = menu();
        assertEquals(0, interViews());
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertEquals(1, interViews());
        assertNotNull(MainActivity.interstitialAd);
        // A second menu's back, after the ad has shown once, still finishes the menu but logs no
        // further view, so the count stays at 1.
        menu = menu();
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertEquals(1, interViews());
    }

    /** Job 23: the native ad fills lnNative (no media in the small form); none with the no-ads flag. */
    @Test
    public void nativeAdFillsScreen() {
        LinearLayout container = menu().findViewById(R.id.lnNative);
        assertEquals(1, container.getChildCount());
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        assertEquals(View.GONE, ad.findViewById(R.id.mvMediaNative).getVisibility());
        AppPreferences.setExtraFlag(app, true);
        // A fresh menu is built after the flag is set, and it adds no view to the container.
        assertEquals(0, ((LinearLayout) menu().findViewById(R.id.lnNative)).getChildCount());
    }
}
