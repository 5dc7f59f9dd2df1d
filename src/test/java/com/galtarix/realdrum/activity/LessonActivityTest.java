/*
 * Tests the lesson list under Robolectric. A free lesson is played into the drum screen's sound
 * pool. A locked lesson goes through the unlock dialog, either to VIP or to a video unlock, which
 * depends on the network and is saved for the day in AppPreferences. A paid user sees play icons
 * and no dialog. Lessons are read back from the "play_lession" broadcasts, and the owned set and
 * static ad fields are reset after each test.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.model.LessonModel;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import e.a.a.n0;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears n0.OWNED and the static ad state, which all outlive a single test.
     */
    @After
    public void tearDown() {
        n0.OWNED.clear();
        MainActivity.interstitialAd = null;
        MainActivity.adCooldownActive = false;
    }

    /**
     * Scrolls and idles first so the row is bound; without this the view holder lookup can return
     * null for rows off screen.
     */
    static View row(LessonActivity lessons, int position) {
        RecyclerView list = lessons.findViewById(R.id.rvList);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Advances the main looper's clock so that delayed posts within that span run.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scans broadcasts from newest to oldest and returns the id of the latest lesson sent, or null
     * if none was sent.
     */
    Integer lastLessonSent() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("play_lession".equals(sent.get(i).getAction())) {
                return ((LessonModel) sent.get(i).getSerializableExtra("play_lession")).getId();
            }
        }
        return null;
    }

    @Test
    public void freeLessonReplaysItsPatternOnThePads() {
        AppPreferences.setTutorialShown(app, true);
        // The drum screen must exist so the lesson has a sound pool to play into.
        Robolectric.buildActivity(MainActivity.class).setup();
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
        row(lessons, 0).performClick();
        assertTrue(lessons.isFinishing());
        // Three seconds give the lesson's hits time to play on the pads.
        idle(3000);
        // lessons/lesson1.txt hits kick (1), hi-hat close (6) and snare (12).
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.drum_kick));
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.drum_close));
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.drum_snare));
    }

    @Test
    public void lockedLessonUnlocksForTheDayByVideoOrOpensVip() {
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
        View jazz = row(lessons, 3);
        // "Jazz Ride", level 3, locked: three meter steps coloured, a video icon.
        assertEquals(app.getColor(R.color.color_level_3), ((ImageView) jazz.findViewById(R.id.imgLevel3ItemLession)).getBackgroundTintList().getDefaultColor());
        assertEquals(app.getColor(R.color.black_2), ((ImageView) jazz.findViewById(R.id.imgLevel4ItemLession)).getBackgroundTintList().getDefaultColor());
        // A locked lesson shows the video icon in place of the play icon.
        assertEquals(R.drawable.ic_video_lession, shadowOf(((ImageView) jazz.findViewById(R.id.imgPlayItemLession)).getDrawable()).getCreatedFromResId());

        jazz.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnPremiumUnlock).performClick();
        // The premium button opens VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no network the video unlock shows the connection toast and stores nothing, leaving
        // the unlocked list empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        jazz.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnWatchVideoUnlock).performClick();
        idle(100);
        assertEquals(app.getString(R.string.check_connect_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getUnlockedLessons(app));

        shadowOf(cm).setActiveNetworkInfo(network);
        jazz.performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        unlock.findViewById(R.id.lnWatchVideoUnlock).performClick();
        idle(100);
        assertTrue(!unlock.isShowing() && lessons.isFinishing());
        // Row 3 carries lesson id 4, which is stored as "-4-", and the same lesson is then sent to
        // play.
        assertEquals("-4-", AppPreferences.getUnlockedLessons(app));
        assertEquals(Integer.valueOf(4), lastLessonSent());
        idle(2000);

        // Unlocked for the day: a new list plays it as a free one.
        lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
        // Old broadcasts are cleared so that lastLessonSent can only see what this click sends.
        shadowOf(app).clearBroadcastIntents();
        row(lessons, 3).performClick();
        assertEquals(Integer.valueOf(4), lastLessonSent());
    }

    @Test
    public void paidUserSeesNoLocks() {
        // The subscription id is added to n0.OWNED, and pressing restore in VipActivity below
        // makes that purchase take effect.
        n0.OWNED.add(app.getString(R.string.ID_SUBSCRIPTION_1));
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        vip.findViewById(R.id.btRestore).performClick();
        LessonActivity lessons = Robolectric.buildActivity(LessonActivity.class).setup().get();
        View tomFill = row(lessons, 5);
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) tomFill.findViewById(R.id.imgPlayItemLession)).getDrawable()).getCreatedFromResId());
        tomFill.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Row 5 carries id 6; it plays at once with the play icon and no unlock dialog.
        assertEquals(Integer.valueOf(6), lastLessonSent());
        assertTrue(lessons.isFinishing());
    }
}
