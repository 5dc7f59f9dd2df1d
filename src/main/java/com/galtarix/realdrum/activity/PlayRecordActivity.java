/*
 * Plays back a saved drum recording. loadRecord parses the record file into tick-stamped
 * RecordingTime hits and an optional backing-track reference, and setupPlayer fills the labels and
 * sizes the seek bar. startProgressUpdates then starts progressTask, which re-posts itself every
 * MainActivity.tickInterval ms. On each tick it fires that tick's hits through MainActivity's
 * shared sound pool and advances playedPosition, while a looping MediaPlayer plays the backing
 * track on its own. The buttons change playing and playedPosition, and seekEvents realigns
 * eventIndex after a jump. loadRecord must run before setupPlayer because the seek bar range comes
 * from totalDuration.
 */
package com.galtarix.realdrum.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.os.HandlerCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.DrumRecord;
import com.galtarix.realdrum.model.RecordingTime;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppUtils;
import com.galtarix.realdrum.util.VolumePreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Registers itself as the click listener for all five control buttons and as the MediaPlayer's
 * prepared, seek and info listener, so one instance handles both UI input and player callbacks.
 */
public class PlayRecordActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {
    TextView fileNameView;
    TextView fileSizeView;
    TextView fileSourceView;
    TextView startTimeView;
    TextView endTimeView;
    TextView contactNameView;
    TextView phoneNumberView;
    AppCompatSeekBar songSeekBar;
    ImageView rateButton;
    ImageView deleteButton;
    ImageView stateButton;
    ImageView rewindButton;
    ImageView forwardButton;
    MediaPlayer mediaPlayer;

    /**
     * The record passed in the launching intent; onCreate finishes the activity when it is absent.
     */
    DrumRecord recordItem;

    /**
     * Backing track taken from the record file's music_recorder line. It is either a path
     * containing .mp3 or a raw resource id written as digits; empty means there is no backing
     * track and startPlayback does nothing.
     */
    String recordPath = "";
    /**
     * Length of the recording in milliseconds, computed by loadRecord from the last event's tick.
     */
    long totalDuration = 0L;
    /**
     * Current position counted in ticks, not milliseconds; multiply by tickInterval for ms. Zero
     * means playback has not started or has just ended, which onClick treats as a fresh start.
     */
    long playedPosition = 0L;
    // Asynchronous, so the redraws that each tick's seek bar and time text ask for do not hold the
    // next tick back and one tick lasts tickInterval ms.
    Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
    /**
     * While false, progressTask keeps re-posting but neither advances playedPosition nor plays
     * hits, which is how pause works.
     */
    boolean playing = false;
    /**
     * Index into noteEvents of the next hit still to be played; playEventsUpTo moves it forward
     * and seekEvents recomputes it.
     */
    int eventIndex = 0;

    /**
     * Hits in file order. playEventsUpTo and seekEvents only work correctly if their ticks are in
     * ascending order.
     */
    ArrayList<RecordingTime> noteEvents;
    /**
     * One tick of playback. It re-posts itself until the position passes totalDuration, then
     * resets to the start and stops.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Position is compared in ms, so the tick equal to the end time still plays; for
                // example, with a 10 ms tick and a 5000 ms length, ticks 0 through 500 all run.
                if (playedPosition * MainActivity.tickInterval <= totalDuration) {
                    if (playing) {
                        playEventsUpTo(playedPosition);
                        endTimeView.setText(AppUtils.formatDuration(totalDuration));
                        startTimeView.setText(AppUtils.formatDuration(playedPosition * MainActivity.tickInterval));
                        songSeekBar.setProgress((int) playedPosition);
                        playedPosition++;
                    }
                    // Re-posted even while paused so the loop is still alive when playing becomes
                    // true again.
                    handler.postDelayed(this, MainActivity.tickInterval);
                } else {
                    // End reached: plays an app sound, rewinds everything to zero and restores the
                    // play icon, so the next state-button tap takes the fresh-start branch in
                    // onClick.
                    AppUtils.playSound(PlayRecordActivity.this, 1);
                    playing = false;
                    playedPosition = 0;
                    endTimeView.setText(AppUtils.formatDuration(totalDuration));
                    startTimeView.setText("00:00");
                    songSeekBar.setProgress(0);
                    stateButton.setImageResource(R.drawable.ic_play_music);
                    if (mediaPlayer != null) {
                        stopPlayer();
                    }
                    // Clears any copy of this task still queued, so the loop ends here until
                    // startProgressUpdates posts it again.
                    handler.removeCallbacks(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks for confirmation before deleting the record file, then closes the screen after a
     * delete.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon);
        builder.setTitle(R.string.detail_delete);
        builder.setMessage(R.string.detail_delete_2);
        // The negative slot carries the OK label and performs the delete; the positive slot is the
        // cancel button.
        builder.setNegativeButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                try {
                    File file = new File(recordItem.getPath());
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If delete throws, the file is marked for removal when the virtual
                            // machine exits instead.
                            file.deleteOnExit();
                        }
                    }
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Creates the MediaPlayer and fills the detail labels. It must run after loadRecord, because
     * the seek bar maximum is derived from totalDuration.
     */
    private void setupPlayer(DrumRecord record) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        contactNameView.setText(record.getName());
        phoneNumberView.setText(record.getName());
        File file = new File(record.getPath());
        // Only an existing record file keeps the screen open; otherwise the activity finishes with
        // the labels partly filled.
        if (file.exists()) {
            fileNameView.setText(record.getName());
            fileSourceView.setText(record.getPath());
            fileSizeView.setText(record.getSize());
            songSeekBar.setProgress(0);
            // The seek bar progress is set in ticks, e.g. 5000 ms gives a max of 500.
            songSeekBar.setMax((int) (totalDuration / MainActivity.tickInterval));
            return;
        }
        finish();
    }

    private void bindViews() {
        fileNameView = findViewById(R.id.tvFileNameDetail);
        fileSizeView = findViewById(R.id.tvFileSizeDetail);
        fileSourceView = findViewById(R.id.tvFileSourceDetail);
        startTimeView = findViewById(R.id.tvTimeStartDetail);
        endTimeView = findViewById(R.id.tvTimeEndDetail);
        contactNameView = findViewById(R.id.tvNameContactDetail);
        phoneNumberView = findViewById(R.id.tvPhoneNumberDetail);
        songSeekBar = findViewById(R.id.sbSongDetail);
        rateButton = findViewById(R.id.imgRateDetail);
        deleteButton = findViewById(R.id.imgDeleteDetail);
        stateButton = findViewById(R.id.imgStateDetail);
        rewindButton = findViewById(R.id.imgRewindDetail);
        forwardButton = findViewById(R.id.imgForwardDetail);
        // The seek bar is display-only; position changes come from the forward and rewind buttons.
        songSeekBar.setEnabled(false);
        stateButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Starts the backing track if the record names one. An mp3 path is prepared asynchronously and
     * onPrepared starts it; any other value is parsed as a raw resource id and started at once.
     */
    private void startPlayback() {
        try {
            mediaPlayer.reset();
            if (mediaPlayer.isPlaying()) {
                return;
            }
            try {
                if (recordPath.equals("")) {
                    return;
                }
                // The extension test is case-insensitive, so .MP3 paths also go through
                // setDataSource.
                if (recordPath.toLowerCase().contains(".mp3")) {
                    mediaPlayer.setDataSource(recordPath);
                    // Looping is set after prepareAsync is requested, so the track repeats for as
                    // long as the drum events run.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setLooping(true);
                    return;
                }
                // Not an mp3 path: treated as a raw resource id
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, Integer.parseInt(recordPath));
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays every hit whose tick equals position, starting at eventIndex. For example, with hits
     * at ticks 40, 40 and 55 and eventIndex 0, the call for tick 40 plays two sounds and leaves
     * eventIndex at 2. The call for tick 41 then plays none.
     */
    void playEventsUpTo(long position) {
        try {
            if (eventIndex < noteEvents.size()) {
                RecordingTime event = noteEvents.get(eventIndex);
                // Only an exact tick match fires, so each tick must be visited once; jumps go
                // through seekEvents instead.
                if (event.getTime() == position) {
                    eventIndex++;
                    playSound(this, event.getSound());
                    // Recursion picks up further hits that share the same tick.
                    playEventsUpTo(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a forward or rewind jump, points eventIndex at the first event at or after the new
     * tick, so the hits from there on play.
     */
    void seekEvents() {
        // Scans from the start rather than from the current index because a rewind moves backward.
        eventIndex = 0;
        while (eventIndex < noteEvents.size() && noteEvents.get(eventIndex).getTime() < playedPosition) {
            eventIndex++;
        }
    }

    public void pausePlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumePlayer() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Maps a recorded note code (1 to 20) to a sound pool sample and its volume slot in
     * MainActivity.sampleVolumes. Left and right use the same volume, with priority 1, no loop and
     * the user's pitch as the rate. Codes outside 1 to 20 play nothing.
     */
    static void playSound(Context context, int note) {
        switch (note) {
            case 1:
                MainActivity.soundPool.play(MainActivity.kickSoundId, MainActivity.sampleVolumes[2], MainActivity.sampleVolumes[2], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 2:
                MainActivity.soundPool.play(MainActivity.cowbellSoundId, MainActivity.sampleVolumes[15], MainActivity.sampleVolumes[15], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 3:
                MainActivity.soundPool.play(MainActivity.cymbal2SoundId, MainActivity.sampleVolumes[9], MainActivity.sampleVolumes[9], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 4:
                MainActivity.soundPool.play(MainActivity.bellRideSoundId, MainActivity.sampleVolumes[10], MainActivity.sampleVolumes[10], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 5:
                MainActivity.soundPool.play(MainActivity.chinaSoundId, MainActivity.sampleVolumes[17], MainActivity.sampleVolumes[17], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 6:
                MainActivity.soundPool.play(MainActivity.closeSoundId, MainActivity.sampleVolumes[8], MainActivity.sampleVolumes[8], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 7:
                MainActivity.soundPool.play(MainActivity.closeMidSoundId, MainActivity.sampleVolumes[7], MainActivity.sampleVolumes[7], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 8:
                MainActivity.soundPool.play(MainActivity.clapSoundId, MainActivity.sampleVolumes[7], MainActivity.sampleVolumes[7], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 9:
                MainActivity.soundPool.play(MainActivity.crash1SoundId, MainActivity.sampleVolumes[12], MainActivity.sampleVolumes[12], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 10:
                MainActivity.soundPool.play(MainActivity.crash2SoundId, MainActivity.sampleVolumes[13], MainActivity.sampleVolumes[13], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 11:
                MainActivity.soundPool.play(MainActivity.chokeSoundId, MainActivity.sampleVolumes[11], MainActivity.sampleVolumes[11], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 12:
                MainActivity.soundPool.play(MainActivity.snareSoundId, MainActivity.sampleVolumes[0], MainActivity.sampleVolumes[0], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 13:
                MainActivity.soundPool.play(MainActivity.chinaSoundId2, MainActivity.sampleVolumes[1], MainActivity.sampleVolumes[1], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 14:
                MainActivity.soundPool.play(MainActivity.splashSoundId, MainActivity.sampleVolumes[16], MainActivity.sampleVolumes[16], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 15:
                MainActivity.soundPool.play(MainActivity.tom1SoundId, MainActivity.sampleVolumes[3], MainActivity.sampleVolumes[3], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 16:
                MainActivity.soundPool.play(MainActivity.tom2SoundId, MainActivity.sampleVolumes[4], MainActivity.sampleVolumes[4], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 17:
                MainActivity.soundPool.play(MainActivity.tom3SoundId, MainActivity.sampleVolumes[5], MainActivity.sampleVolumes[5], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 18:
                MainActivity.soundPool.play(MainActivity.tom4SoundId, MainActivity.sampleVolumes[6], MainActivity.sampleVolumes[6], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 19:
                MainActivity.soundPool.play(MainActivity.tambourineSoundId, MainActivity.sampleVolumes[14], MainActivity.sampleVolumes[14], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
            case 20:
                MainActivity.soundPool.play(MainActivity.crash3SoundId, MainActivity.sampleVolumes[12], MainActivity.sampleVolumes[12], 1, 0, VolumePreferences.getPlaybackPitch(context));
                break;
        }
    }

    /**
     * Reads the record file line by line. A line containing music_recorder gives recordPath once
     * that token is removed; a line with a comma is read as tick,noteCode. When the file ends,
     * totalDuration is taken from the last event's tick.
     */
    public void loadRecord(String fileName) {
        noteEvents = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))))) {
            while (true) {
                String readLine = br.readLine();
                if (readLine != null) {
                    if (readLine.contains("music_recorder")) {
                        recordPath = readLine.replace("music_recorder", "");
                    } else {
                        try {
                            // Lines that fail to parse are logged and skipped without stopping the
                            // read, e.g. a line such as abc,3 adds no event.
                            if (readLine.contains(",")) {
                                String[] data = readLine.split(",");
                                RecordingTime event = new RecordingTime(Long.parseLong(data[0]), Integer.parseInt(data[1]));
                                noteEvents.add(event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    totalDuration = noteEvents.get(noteEvents.size() - 1).getTime() * MainActivity.tickInterval;
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Rewinds the event cursor and schedules the first tick. Callers set playedPosition
     * beforehand; it is 0 both at creation and after the end-of-recording reset.
     */
    public void startProgressUpdates() {
        eventIndex = 0;
        playing = true;
        handler.postDelayed(progressTask, MainActivity.tickInterval);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDeleteDetail:
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "PlayRecord", "delete");
                showDeleteDialog();
                return;
            case R.id.imgForwardDetail:
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "PlayRecord", "forward");
                try {
                    // Forward needs more than 3000 ms left and then skips 300 ticks. Only the drum
                    // event timeline and the seek bar move; the backing track's position is not
                    // touched.
                    if (totalDuration - (playedPosition * MainActivity.tickInterval) > 3000) {
                        playedPosition += 300;
                        seekEvents();
                        Log.d("myLog", "forward music");
                        return;
                    }
                    Log.d("myLog", "not forward music( < 3000)");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.imgRateDetail:
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "PlayRecord", "rate");
                startActivity(new Intent(this, RateUsActivity.class));
                return;
            case R.id.imgRewindDetail:
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "PlayRecord", "pre");
                try {
                    // Rewind needs more than 3000 ms already played so that subtracting 300 ticks
                    // keeps the position positive for any tick of 10 ms or more.
                    if (playedPosition * MainActivity.tickInterval > 3000) {
                        playedPosition -= 300;
                        seekEvents();
                        Log.d("myLog", "rewind music");
                        return;
                    }
                    Log.d("myLog", "not rewind music( > 3000)");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.imgStateDetail:
                // A zero position means playback is stopped at the start, so both the tick loop
                // and the backing track are restarted instead of toggled.
                if (playedPosition == 0) {
                    startProgressUpdates();
                    startPlayback();
                    return;
                }
                // The drum timeline is toggled even when there is no MediaPlayer, so hits pause
                // and resume independently of the backing track.
                playing = !playing;
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "PlayRecord", "play");
                try {
                    if (mediaPlayer != null) {
                        // A player sitting at its end is rewound and restarted; otherwise its
                        // playing state decides between pause and resume.
                        if (mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()) {
                            mediaPlayer.seekTo(0);
                            resumePlayer();
                            stateButton.setImageResource(R.drawable.ic_pause_re);
                            return;
                        } else if (mediaPlayer.isPlaying()) {
                            pausePlayer();
                            stateButton.setImageResource(R.drawable.ic_play_music);
                            Log.d("recordLog", "Pause music");
                            return;
                        } else {
                            resumePlayer();
                            stateButton.setImageResource(R.drawable.ic_pause_re);
                            Log.d("recordLog", "Play music");
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("recordLog", "play media error");
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setContentView(R.layout.activity_play_record);
        com.galtarix.realdrum.util.AppUtils.setStatusBarColor(this, R.color.status_bar);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                finish();
            }
        });
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
        try {
            // The record arrives as a Serializable extra; without it there is nothing to play.
            if (getIntent().hasExtra("object_recoder")) {
                recordItem = (DrumRecord) getIntent().getSerializableExtra("object_recoder");
            }
            if (recordItem == null) {
                finish();
                return;
            }
            bindViews();
            // Order matters: loadRecord fills noteEvents, recordPath and totalDuration, which
            // setupPlayer, the tick loop and startPlayback all read.
            loadRecord(recordItem.getPath());
            setupPlayer(recordItem);
            startProgressUpdates();
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Stops the tick loop before the player is released, so no later tick works on a
            // released MediaPlayer.
            handler.removeCallbacks(progressTask);
            handler = null;
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            resumePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false reports the info event as not handled.
        return false;
    }
}
