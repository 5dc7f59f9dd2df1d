/*
 * Covers the drum screen under Robolectric. Pad touches are checked against the sample, volume
 * slot and pitch they play in the static sound pool. A recording is saved to a file and replayed
 * by PlayRecordActivity. Track broadcasts swap the looping MediaPlayer, back leads to the rate
 * screen's exit, and two display settings are checked. Setup stores preferences before the
 * activity is created so that creation picks them up.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.model.DrumRecord;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.VolumePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void setUp() {
        // Every media source reports a duration of 5000 ms, so players can be prepared without a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppPreferences.setTutorialShown(app, true);
        // Slot n holds (n+1)/100, so the volume played shows which slot was used; for example slot
        // 12 gives 0.13.
        VolumePreferences.setVolumeLevels(app, "0.01-0.02-0.03-0.04-0.05-0.06-0.07-0.08-0.09-0.1-0.11-0.12-0.13-0.14-0.15-0.16-0.17-0.18");
        VolumePreferences.setPlaybackPitch(app, 1.5f);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        MainActivity.interstitialAd = null;
    }

    /**
     * Finds pad n by its id name "pad"+n and sends it a single ACTION_DOWN.
     */
    void hit(int pad) {
        main.findViewById(app.getResources().getIdentifier("pad" + pad, "id", app.getPackageName()))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void padTouchPlaysItsSampleAtItsVolumeSlotAndPitch() {
        // Codes 1-20 as PlayRecordActivity.playSound maps them to samples and volume slots.
        int[] raws = {R.raw.drum_kick, R.raw.drum_cowbell, R.raw.drum_cymbal2, R.raw.drum_bell_ride, R.raw.drum_china,
                R.raw.drum_close, R.raw.drum_close_mid, R.raw.drum_clap, R.raw.drum_crash1, R.raw.drum_crash2,
                R.raw.drum_choke, R.raw.drum_snare, R.raw.drum_china2, R.raw.drum_splash, R.raw.drum_tom1,
                R.raw.drum_tom2, R.raw.drum_tom3, R.raw.drum_tom4, R.raw.drum_tambourine, R.raw.drum_crash3};
        // Slot indices for codes 1 to 20; code 1 uses slot 2, so the kick plays at 0.03. Codes 9
        // and 20 share slot 12, and codes 7 and 8 share slot 7.
        int[] slots = {2, 15, 9, 10, 17, 8, 7, 7, 12, 13, 11, 0, 1, 16, 3, 4, 5, 6, 14, 12};
        ShadowSoundPool pool = shadowOf(MainActivity.soundPool);
        for (int code = 1; code <= 20; code++) {
            hit(code);
            // Only the first playback of each sample is read, because each pad is hit once.
            ShadowSoundPool.Playback played = pool.getResourcePlaybacks(raws[code - 1]).get(0);
            assertEquals("code " + code, (slots[code - 1] + 1) / 100f, played.leftVolume, 1e-6);
            assertEquals(1.5f, played.rate, 0);
        }
    }

    @Test
    public void recordingWritesAFileThatPlayRecordReplays() throws Exception {
        // Storage permission is granted so that recording is allowed to write its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A stop with no hit saves nothing.
        main.findViewById(R.id.btnRecordMain).performClick();
        main.findViewById(R.id.btnStopRecordMain).performClick();
        File folder = new File(MainActivity.folderPath);
        // Either the folder was never created or it holds no file.
        assertTrue(!folder.exists() || folder.list().length == 0);

        main.findViewById(R.id.btnRecordMain).performClick();
        hit(1);
        idle(250);
        hit(12);
        main.findViewById(R.id.btnStopRecordMain).performClick();
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // A header line is followed by one "time,code" line per hit; the second hit, 250 ms later,
        // is stored as 25.
        assertEquals("music_recorder\n0,1\n25,12\n", new String(Files.readAllBytes(files[0].toPath())));

        DrumRecord record = new DrumRecord();
        record.setPath(files[0].getPath());
        ShadowSoundPool pool = shadowOf(MainActivity.soundPool);
        // Earlier pad plays are cleared so that only the replay is counted.
        pool.clearPlayed();
        Robolectric.buildActivity(PlayRecordActivity.class,
                new Intent(app, PlayRecordActivity.class).putExtra("object_recoder", record)).setup();
        // Half a second covers both recorded hits, at 0 ms and 250 ms.
        idle(500);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.drum_kick).size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.drum_snare).size());
    }

    @Test
    public void chosenTrackPlaysLoopingAndReplacesThePrevious() {
        app.sendBroadcast(new Intent("com.drum.play_mp3").putExtra("com.drum.play_mp3", "/sdcard/Music/song.mp3"));
        idle(10);
        MediaPlayer mp3 = main.mediaPlayer;
        assertEquals(DataSource.toDataSource("/sdcard/Music/song.mp3"), shadowOf(mp3).getDataSource());
        assertTrue(mp3.isPlaying() && mp3.isLooping());

        app.sendBroadcast(new Intent("com.drum.play_mp3").putExtra("com.drum.play_songdefault", R.raw.loop_1m));
        idle(10);
        // The second broadcast ends the old player and builds a new one from the raw loop, which
        // also plays looping.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp3).getState());
        assertEquals(R.raw.loop_1m, shadowOf(main.mediaPlayer).getSourceResId());
        assertTrue(main.mediaPlayer.isPlaying() && main.mediaPlayer.isLooping());
    }

    @Test
    public void backLeadsToTheRateExitLinkThatClosesTheKit() {
        main.onBackPressed();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertTrue(rate.getBooleanExtra("isExit", false));
        // The rate screen gets the isExit flag, and its exit text finishes the drum screen.
        Robolectric.buildActivity(RateUsActivity.class, rate).setup().get().exitText.performClick();
        idle(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsHideTheBarAndStopThePadAnimation() {
        AppPreferences.setToolbarHidden(app, true);
        AppPreferences.setAnimationEnabled(app, false);
        // A new activity is built because these settings are read when the screen is created.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.lnTopBarMain).getVisibility());
        hit(1);
        // With animation off, a hit leaves the pad at its normal scale.
        assertEquals(1f, main.findViewById(R.id.pad1).getScaleX(), 0);
    }
}
