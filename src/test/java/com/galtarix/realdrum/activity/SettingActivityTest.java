/*
 * Checks the settings screen. Its three switches write their preferences, and each row opens its
 * screen with the right extras. Every row click plays a click sound once that option is on. A
 * create listener collects the shadow of every MediaPlayer made. After 100 ms of looper time, the
 * length that every source reports, each of those players must be released.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.tutorial.TutorialActivity;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void switchesStoredClickSoundPlaysAndRowsOpenScreens() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every source lasts 100 ms, which matches the idle at the end, so each click sound has
        // finished by then.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lnColorApp).performClick();
        // The click sound is off by default, so this first row click creates no player.
        assertTrue(played.isEmpty());
        // Each switch flips its stored value from the default: toolbar hidden becomes true,
        // animation becomes false and click sound becomes true.
        settings.hideToolbarSwitch.performClick();
        settings.animationSwitch.performClick();
        settings.clickSoundSwitch.performClick();
        assertTrue(AppPreferences.isToolbarHidden(settings));
        assertFalse(AppPreferences.isAnimationEnabled(settings));
        assertTrue(AppPreferences.isSoundClickEnabled(settings));
        shadowOf(settings).clearNextStartedActivities();
        // rows and screens are parallel arrays. A null screen marks the share row, which starts a
        // chooser instead of a named activity.
        int[] rows = {R.id.lnColorApp, R.id.lnListRecord, R.id.lnMoreApp, R.id.lnPrivacy, R.id.lnTermOfUse,
                R.id.lnRateUs, R.id.lnShareApp, R.id.lnTip, R.id.lnVip, R.id.lnVolumeDrum};
        Class<?>[] screens = {ThemeActivity.class, MyRecordingActivity.class, OurAppActivity.class, PolicyActivity.class,
                PolicyActivity.class, RateUsActivity.class, null, TutorialActivity.class, VipActivity.class, SettingVolumeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            if (screens[i] == null) assertEquals(Intent.ACTION_CHOOSER, next.getAction());
            else assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Privacy and tip pass id true, terms of use passes id false, and the volume row
            // passes set 1.
            if (i == 3 || i == 7) assertTrue(next.getBooleanExtra("id", false));
            if (i == 4) assertFalse(next.getBooleanExtra("id", true));
            if (i == 9) assertEquals(1, next.getIntExtra("set", 0));
        }
        // The ten rows clicked after the sound switch was turned on each created one player.
        assertEquals(rows.length, played.size());
        // Each click sound's player is released when the sound ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (ShadowMediaPlayer player : played) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
