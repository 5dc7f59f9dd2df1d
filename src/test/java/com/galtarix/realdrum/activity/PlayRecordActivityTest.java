/*
 * Exercises playback of a saved drum take. The helper open writes a text record to the app files
 * directory, wraps its path in a DrumRecord extra and builds PlayRecordActivity. The tests then
 * advance the main looper clock and check which samples the static MainActivity sound pool has
 * played. A record starts with a music_recorder header that holds either a raw resource id or a
 * file path for the backing track. Time,sound lines follow, with time in 10 ms ticks. setUp builds
 * MainActivity before every test, and played reads its static soundPool.
 */
package com.galtarix.realdrum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.model.DrumRecord;
import com.galtarix.realdrum.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    File file;

    @Before
    public void setUp() {
        // Every data source reports a 5000 ms duration and no preparation delay, so backing tracks
        // start without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Marks the tutorial as seen so MainActivity opens without it.
        AppPreferences.setTutorialShown(app, true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        MainActivity.interstitialAd = null;
    }

    /**
     * Overwrites take.txt on each call and keeps it in file, so a test can rewrite or inspect it
     * later. The record is passed under the object_recoder extra key.
     */
    PlayRecordActivity open(String content) throws Exception {
        file = new File(app.getFilesDir(), "take.txt");
        Files.write(file.toPath(), content.getBytes());
        DrumRecord record = new DrumRecord();
        record.setPath(file.getPath());
        return Robolectric.buildActivity(PlayRecordActivity.class,
                new Intent(app, PlayRecordActivity.class).putExtra("object_recoder", record)).setup().get();
    }

    /**
     * Advances the paused main looper by ms and runs every task due in that span, such as the 10
     * ms playback ticks.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * True once the pool has played the given raw resource at any point in the current test.
     */
    static boolean played(int raw) {
        return shadowOf(MainActivity.soundPool).wasResourcePlayed(raw);
    }

    @Test
    public void replaysHitsAndTrackWithPauseForwardAndRewind() throws Exception {
        // Kick at 0 s and snare at 4 s over a looping backing track.
        PlayRecordActivity screen = open("music_recorder" + R.raw.loop_1m + "\n0,1\n400,12\n");
        // A header of music_recorder followed by a number is taken as a raw resource id for the
        // backing track, here loop_1m.
        assertEquals(R.raw.loop_1m, shadowOf(screen.mediaPlayer).getSourceResId());
        assertTrue(screen.mediaPlayer.isPlaying() && screen.mediaPlayer.isLooping());
        idle(100);
        assertTrue(played(R.raw.drum_kick));

        screen.findViewById(R.id.imgStateDetail).performClick();
        // The position is counted in ticks. Pausing must freeze it, so after 10 s of idle time it
        // still equals this value.
        long paused = screen.playedPosition;
        idle(10000);
        // The snare is due at tick 400, which is 4 s. If it has not played after 10 s of idle
        // time, the pause stopped the hit schedule and not only the track.
        assertFalse(screen.mediaPlayer.isPlaying() || played(R.raw.drum_snare));
        assertEquals(paused, screen.playedPosition);
        screen.findViewById(R.id.imgStateDetail).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());

        // 3 s (300 ticks) forward while more than 3 s remain, back while more than 3 s were played.
        screen.findViewById(R.id.imgForwardDetail).performClick();
        screen.findViewById(R.id.imgForwardDetail).performClick();
        // paused is small after only 100 ms, and the hits end at tick 400. The first forward moves
        // paused up by 300 ticks, which leaves fewer than 300 ticks, so the second forward does
        // nothing. The first rewind goes back to paused. The second rewind finds fewer than 300
        // ticks played and is ignored.
        assertEquals(paused + 300, screen.playedPosition);
        screen.findViewById(R.id.imgRewindDetail).performClick();
        screen.findViewById(R.id.imgRewindDetail).performClick();
        assertEquals(paused, screen.playedPosition);

        // 20 s is well past the 4 s snare, so the take has ended. The track stops even though it
        // loops, and the position resets to 0.
        idle(20000);
        assertTrue(played(R.raw.drum_snare));
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals(0, screen.playedPosition);
        // Play after the end starts a new track player and releases the old one.
        MediaPlayer ended = screen.mediaPlayer;
        screen.findViewById(R.id.imgStateDetail).performClick();
        // In Robolectric, END is the shadow state after release(), so the finished player was
        // released when play started again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    @Test
    public void replaysOnTimeFromEachJumpOverAnUpperCaseMp3() throws Exception {
        // Hits at 2, 4, 6 and 8 s. Frames come every 15 ms on their own, as on a phone, and the
        // redraw that each 10 ms tick asks for must not hold the next tick back.
        ShadowChoreographer.setPaused(true);
        // A header that holds a path, including an upper-case .MP3 extension, is used as the
        // backing track file. Hits fall at ticks 200, 400, 600 and 800.
        PlayRecordActivity screen = open("music_recorder/sdcard/BETA.MP3\n200,1\n400,12\n600,15\n800,16\n");
        // 1990 ms is just short of the 2 s kick, and 20 ms more passes it. The hit must fire
        // within a tick of its time even while choreographer frames are paused.
        idle(1990);
        assertFalse(played(R.raw.drum_kick));
        idle(20);
        assertTrue(played(R.raw.drum_kick) && screen.mediaPlayer.isPlaying());

        // Forward at 2.5 s lands at 5.5 s: the 4 s hit is passed over, the 6 s hit plays.
        idle(490);
        screen.findViewById(R.id.imgForwardDetail).performClick();
        idle(1000);
        // About 1 s later, near 6.5 s, the 6 s tom1 has played and the skipped 4 s snare has not.
        assertTrue(played(R.raw.drum_tom1) && !played(R.raw.drum_snare));
        // Rewind from 6.5 s to 3.5 s plays the 4 s hit that forward passed over.
        screen.findViewById(R.id.imgRewindDetail).performClick();
        // Starting from 3.5 s, 600 ms reaches 4.1 s, which is past the snare at 4 s.
        idle(600);
        assertTrue(played(R.raw.drum_snare));
    }

    @Test
    public void deletesAfterConfirmationAndOpensRate() throws Exception {
        PlayRecordActivity screen = open("music_recorder\n0,1\n");
        screen.findViewById(R.id.imgRateDetail).performClick();
        assertEquals(RateUsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.imgDeleteDetail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The positive button keeps the file and the screen. Only the negative button, checked
        // next, deletes the file and finishes the screen.
        assertTrue(file.exists() && !screen.isFinishing());
        screen.findViewById(R.id.imgDeleteDetail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(!file.exists() && screen.isFinishing());
    }

    @Test
    public void loadRecordReadsTheHeaderAndSkipsBadLines() throws Exception {
        // The lines x,2 and 7 and 9,y fail to parse and are skipped, which leaves the hits 5,1 and
        // 12,13. The header text after music_recorder becomes recordPath.
        PlayRecordActivity screen = open("music_recorder/sdcard/a.mp3\n5,1\nx,2\n7\n9,y\n12,13\n");
        assertEquals("/sdcard/a.mp3", screen.recordPath);
        assertEquals(2, screen.noteEvents.size());
        assertEquals(12, screen.noteEvents.get(1).getTime());
        assertEquals(13, screen.noteEvents.get(1).getSound());
        assertEquals(120, screen.totalDuration);
        // A record with no hits throws to the caller, and its file is closed.
        Files.write(file.toPath(), "music_recorder\n".getBytes());
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;
        assertThrows(IndexOutOfBoundsException.class, () -> screen.loadRecord(file.getPath()));
        assertEquals(open, fds.list().length);
    }
}
