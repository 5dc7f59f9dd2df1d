/*
 * Tests AppPreferences' three time gates and its unlock lists. The gates are steered by writing
 * timestamps straight into the "dfgdfgdfgdfg" preference file under each gate's key, read against
 * the wall clock.
 */
package com.galtarix.realdrum.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Stores the gate's last time as this many ms ago (wall clock, as the gates read it). */
    private void lastShown(String key, long msAgo) {
        // A negative msAgo stores a time in the future.
        app.getSharedPreferences("dfgdfgdfgdfg", Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis() - msAgo).apply();
    }

    /** Each gate is due at first, consumed by a true answer, and due again after its own interval (s). */
    @Test
    public void dueGatesConsumeTheirSlot() {
        assertTrue(AppPreferences.isFullScreenAdDue(app));
        assertTrue(AppPreferences.isInterstitialDue(app));
        assertTrue(AppPreferences.isAppOpenDue(app));
        // A true answer records the current time, so asking again at once gives false.
        assertFalse(AppPreferences.isFullScreenAdDue(app));
        assertFalse(AppPreferences.isInterstitialDue(app));
        assertFalse(AppPreferences.isAppOpenDue(app));
        // Full-screen ("siujgdfgfd") is due after 10 s, interstitial ("weewgweh") is not due after
        // 9 s, and app-open ("gdfhhgdfgdfgfgfdfgjgjg") is not due after 14 s but is after 15 s.
        lastShown("siujgdfgfd", 10000);
        lastShown("weewgweh", 9000);
        lastShown("gdfhhgdfgdfgfgfdfgjgjg", 14000);
        assertTrue(AppPreferences.isFullScreenAdDue(app));
        assertFalse(AppPreferences.isInterstitialDue(app));
        assertFalse(AppPreferences.isAppOpenDue(app));
        lastShown("gdfhhgdfgdfgfgfdfgjgjg", 15000);
        // A stored time 20 s in the future also makes the interstitial due.
        lastShown("weewgweh", -20000);
        assertTrue(AppPreferences.isAppOpenDue(app));
        assertTrue(AppPreferences.isInterstitialDue(app));
        // The interval is in seconds: at 30, a show 20 s ago is not long enough.
        AppPreferences.setFullScreenAdInterval(app, 30);
        lastShown("siujgdfgfd", 20000);
        assertFalse(AppPreferences.isFullScreenAdDue(app));
    }

    /** Lessons are stored as "-id-" entries; drums and styles concatenate; "" clears each. */
    @Test
    public void unlockLists() {
        AppPreferences.unlockLesson(app, "17");
        AppPreferences.unlockLesson(app, "2");
        assertEquals("-17--2-", AppPreferences.getUnlockedLessons(app));
        AppPreferences.unlockDrum(app, "a");
        AppPreferences.unlockDrum(app, "b");
        AppPreferences.unlockStyle(app, "c");
        assertEquals("ab", AppPreferences.getUnlockedDrums(app));
        assertEquals("c", AppPreferences.getUnlockedStyles(app));
        // An empty id clears each list instead of adding to it.
        AppPreferences.unlockLesson(app, "");
        AppPreferences.unlockDrum(app, "");
        AppPreferences.unlockStyle(app, "");
        assertEquals("", AppPreferences.getUnlockedLessons(app) + AppPreferences.getUnlockedDrums(app) + AppPreferences.getUnlockedStyles(app));
    }
}
