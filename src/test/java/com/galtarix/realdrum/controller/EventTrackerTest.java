/*
 * Tests EventTracker's analytics counters by reading back, in order, the events FirebaseAnalytics
 * writes to the log under its tag. Each counter logs a view event whose parameter is named by its
 * new count, and a total event fires as the counted sum rises. Capped counters keep counting
 * without logging. Counters can be preloaded in the "setting_event_manager" preferences so a test
 * starts next to a bound.
 */
package com.galtarix.realdrum.controller;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Drops the "Logging event: name=" prefix, leaving "name, params=..." entries in log order.
     */
    private List<String> events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(l -> l.msg.replace("Logging event: name=", "")).collect(Collectors.toList());
    }

    /**
     * Writes straight into the file EventTracker reads, under its own key constants.
     */
    private void store(String key, int value) {
        app.getSharedPreferences("setting_event_manager", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /** Job 21: each counter logs its own event; inter+video+app-open make the total; tap events. */
    @Test
    public void countersLogViewsAndTotal() {
        EventTracker.incrementNumberInter(app);
        EventTracker.incrementNumberInter(app);
        EventTracker.incrementNumberInter(app);
        EventTracker.incrementNumberVideo(app);
        EventTracker.incrementNumberBanner(app);
        EventTracker.incrementNumberNative(app);
        // Inter 3 + video 1 + app-open 1 = 5, so this call logs campaign_ad_total_view_5 before
        // its own view event; banner and native add nothing to the total.
        EventTracker.incrementNumberAppOpen(app);
        EventTracker.logTapEvent(app, "Main", "menu");
        assertEquals(List.of(
                "campaign_ad_inter_view, params=Bundle[{param_1=xxx}]",
                "campaign_ad_inter_view, params=Bundle[{param_2=xxx}]",
                "campaign_ad_inter_view, params=Bundle[{param_3=xxx}]",
                "campaign_ad_video_view, params=Bundle[{param_1=xxx}]",
                "campaign_ad_banner_view, params=Bundle[{param_1=xxx}]",
                "campaign_ad_native_view, params=Bundle[{param_1=xxx}]",
                "campaign_ad_total_view_5, params=null",
                "campaign_ad_app_open_view, params=Bundle[{param_1=xxx}]",
                "tap_Main_menu, params=null"), events());
    }

    /** Totals log up to 10 only; view events up to the 200th only. */
    @Test
    public void capsAndTotalBounds() {
        // Video starts at 9: the next call reaches 10 and logs the total event before param_10,
        // while at 11 only the view event comes.
        store(EventTracker.prefNumberVideo, 9);
        store(EventTracker.prefNumberBanner, 199);
        EventTracker.incrementNumberVideo(app);
        EventTracker.incrementNumberVideo(app);
        EventTracker.incrementNumberBanner(app);
        // Banner starts at 199: the first call logs param_200 and this second one logs nothing,
        // yet the stored count still reaches 201.
        EventTracker.incrementNumberBanner(app);
        assertEquals(List.of(
                "campaign_ad_total_view_10, params=null",
                "campaign_ad_video_view, params=Bundle[{param_10=xxx}]",
                "campaign_ad_video_view, params=Bundle[{param_11=xxx}]",
                "campaign_ad_banner_view, params=Bundle[{param_200=xxx}]"), events());
        assertEquals(201, EventTracker.getNumberBanner(app));
    }

    /** Once per new day, for the first six days. */
    @Test
    public void openAppDayFirstSixDays() {
        EventTracker.logOpenAppDay(app);
        // A second call on the same day logs nothing.
        EventTracker.logOpenAppDay(app);
        // Moving the last open date into the past with five days counted makes the next call a new
        // day, logging day_6 and counting 6; a further new day logs nothing and the count stays 6.
        EventTracker.saveLastOpenDate(app, "2000-01-01");
        EventTracker.saveNumberDateOpenApp(app, 5);
        EventTracker.logOpenAppDay(app);
        EventTracker.saveLastOpenDate(app, "2000-01-01");
        EventTracker.logOpenAppDay(app);
        assertEquals(List.of("campaign_openapp_day_1, params=null", "campaign_openapp_day_6, params=null"), events());
        assertEquals(6, EventTracker.getNumberDateOpenApp(app));
    }
}
