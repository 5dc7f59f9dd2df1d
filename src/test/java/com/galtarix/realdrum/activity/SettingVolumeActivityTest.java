/*
 * Tests the volume screen. The master bar and the system music stream move each other. The pitch
 * bar and the per-drum bars store their values on release. Three links open other screens, and the
 * set extra changes which rows show and how two rows are labelled. The helper release sets a bar's
 * progress and calls the stop-tracking callback, which is when pitch and drum levels are stored.
 * The helper volumeChanged sends the system volume broadcast and drains the looper so the screen's
 * receiver runs.
 */
package com.galtarix.realdrum.activity;

import static android.media.AudioManager.STREAM_MUSIC;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.VolumePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingVolumeActivityTest {

    SettingVolumeActivity start(int set) {
        return Robolectric.buildActivity(SettingVolumeActivity.class, new Intent().putExtra("set", set)).setup().get();
    }

    void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    void volumeChanged(SettingVolumeActivity screen) {
        screen.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void masterFollowsMusicVolumeBothWaysPitchAndLevelsStoredLinksOpen() {
        SettingVolumeActivity screen = start(1);
        AudioManager audio = screen.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(STREAM_MUSIC);
        screen.masterVolumeSeekBar.setProgress(60);
        // The bar runs from 0 to 100 and maps to stream steps by integer division. For example,
        // progress 60 with a maximum of 15 gives 900 / 100 = 9.
        assertEquals(60 * max / 100, audio.getStreamVolume(STREAM_MUSIC));
        audio.setStreamVolume(STREAM_MUSIC, max, 0);
        volumeChanged(screen);
        // Setting the stream to its maximum and broadcasting moves the bar to 100.
        assertEquals(100, screen.masterVolumeSeekBar.getProgress());
        // a volume broadcast that leaves the music stream as it was must not swallow the next move
        volumeChanged(screen);
        // The repeated broadcast left the stream unchanged, and this move must still reach the
        // stream.
        screen.masterVolumeSeekBar.setProgress(20);
        assertEquals(20 * max / 100, audio.getStreamVolume(STREAM_MUSIC));

        release(screen.drumsPitchSeekBar, 15);
        // Pitch is stored only on release. Progress 15 and progress 0 pin two points of the pitch
        // mapping.
        assertEquals(2.0f, VolumePreferences.getPlaybackPitch(screen), 0);
        release(screen.drumsPitchSeekBar, 0);
        assertEquals(0.5f, VolumePreferences.getPlaybackPitch(screen), 0);
        // Drum bar 17 at progress 3 stores a level of 0.3. A newly built screen reads that level
        // back into the same bar.
        release(screen.drumSeekBars[17], 3);
        assertEquals(0.3f, VolumePreferences.getVolumeLevelArray(screen)[17], 0);
        assertEquals(3, start(1).drumSeekBars[17].getProgress());

        int[] links = {R.id.imgRate, R.id.tvRemoveAds, R.id.tvPlayMusic};
        Class<?>[] screens = {RateUsActivity.class, VipActivity.class, ChooseMusicActivity.class};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void setTypesRelabelOrHideRows() {
        // Each string joins both labels and four row visibilities, where 0 is VISIBLE and 8 is
        // GONE. Sets 2, 3 and 4 map to index set - 2.
        String[] expected = {"Crash 3,Crash 4,0,0,0,0", "Tambourine,Cowbell,8,8,0,0", "Crash 3,Cowbell,0,8,8,8"};
        for (int set = 2; set <= 4; set++) {
            SettingVolumeActivity s = start(set);
            assertEquals(expected[set - 2], ((TextView) s.findViewById(R.id.tvCrash3)).getText() + ","
                    + ((TextView) s.findViewById(R.id.tvCrash4)).getText() + ","
                    + s.findViewById(R.id.lnCrash3).getVisibility() + "," + s.findViewById(R.id.lnSplash).getVisibility() + ","
                    + s.findViewById(R.id.lnTom3).getVisibility() + "," + s.findViewById(R.id.lnCowbell).getVisibility());
        }
    }
}
