/*
 * Tests the launch screen end to end. The helper launch builds SplashActivity, checks that nothing
 * starts at once, advances three seconds and returns the intent it finished with. Each test seeds
 * AppPreferences, and one also swaps the remote config. The tests then check the next screen, the
 * stored values after launch and which analytics events were logged. Several statics on
 * SplashActivity, MainActivity and RemoteConfigHolder outlive a test, so reset restores them after
 * each one.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.RemoteConfigHolder;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Restores the running flag, the app-open ad and the interstitial flag. It also puts back
        // the real remote config, which the second test replaces with a stub.
        SplashActivity.isRunning = false;
        SplashActivity.appOpenAd = null;
        MainActivity.interstitialShowing = false;
        RemoteConfigHolder.getInstance().setRemoteConfig(FirebaseRemoteConfig.getInstance());
    }

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds of looper time cover the splash delay. After it the screen has finished
        // and queued its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private boolean logged(String event) {
        // Events are found through the FirebaseAnalytics log tag. A message containing
        // name=<event>, counts as logged. The trailing comma stops a short event name from
        // matching a longer one.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("name=" + event + ","));
    }

    /** Job 3, first launch unpaid: per-launch resets, the drum screen, then the interstitial. */
    @Test
    public void firstLaunchResetsAndShowsInterstitial() {
        // An old open date makes this the first launch of a new day. That triggers the resets
        // checked below: the unlocks are emptied, the card drum goes back to 1, the drum style
        // goes to 4, and today's date is saved.
        AppPreferences.setOpenAppDate(app, "2000-01-01");
        AppPreferences.unlockLesson(app, "7");
        AppPreferences.unlockDrum(app, "d");
        AppPreferences.unlockStyle(app, "s");
        AppPreferences.setCardDrum(app, 3);
        AppPreferences.setDrumStyle(app, 3);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("", AppPreferences.getUnlockedLessons(app));
        assertEquals(AppUtils.getTodayDate(), AppPreferences.getOpenAppDate(app));
        assertEquals("", AppPreferences.getUnlockedDrums(app));
        assertEquals("", AppPreferences.getUnlockedStyles(app));
        assertEquals(1, AppPreferences.getCardDrum(app));
        assertEquals(4, AppPreferences.getDrumStyle(app));
        assertEquals(1, AppPreferences.getSplashOpenCount(app));
        assertTrue(logged("campaign_openapp_day_1"));
        // No interstitial time has been saved, so the interstitial is due and is shown in place of
        // the app-open ad.
        assertTrue(logged("campaign_ad_inter_view"));
        assertFalse(logged("campaign_ad_app_open_view"));
    }

    /** Same day: the lesson unlock stays; second launch: VIP by config, app-open ad when the interstitial is not due. */
    @Test
    public void secondLaunchOpensVipAndAppOpenAd() {
        AppPreferences.setOpenAppDate(app, AppUtils.getTodayDate());
        AppPreferences.unlockLesson(app, "7");
        AppPreferences.setSplashOpenCount(app, 1);
        // Saving the interstitial time now makes the interstitial not yet due, so the app-open ad
        // is shown instead.
        AppPreferences.saveInterstitialTime(app);
        // The stub returns 99 for every key, and that value routes this second launch to
        // VipActivity with id true.
        RemoteConfigHolder.getInstance().setRemoteConfig(new FirebaseRemoteConfig() {
            @Override
            public String getString(String key) {
                return "99";
            }
        });
        Intent next = launch();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("id", false));
        assertEquals("-7-", AppPreferences.getUnlockedLessons(app));
        assertEquals(2, AppPreferences.getSplashOpenCount(app));
        assertTrue(logged("campaign_ad_app_open_view"));
        assertFalse(logged("campaign_ad_inter_view"));
    }

    /** Paid with no ads: kits kept, no VIP offer, no ad. */
    @Test
    public void paidLaunchKeepsKitsWithoutAds() {
        // Vibration and the extra flag are the two flags that a VIP purchase sets, so here they
        // mark a paid user.
        AppPreferences.setVibrationEnabled(app, true);
        AppPreferences.setExtraFlag(app, true);
        AppPreferences.setSplashOpenCount(app, 5);
        AppPreferences.setCardDrum(app, 3);
        AppPreferences.setDrumStyle(app, 3);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(3, AppPreferences.getCardDrum(app));
        assertEquals(3, AppPreferences.getDrumStyle(app));
        assertFalse(logged("campaign_ad_inter_view"));
        assertFalse(logged("campaign_ad_app_open_view"));
    }
}
