/*
 * Lets the user set the device music-stream volume, an overall playback pitch and a separate
 * volume for each of eighteen drum pads. onCreate sets up the full-screen window, toolbar and
 * navigation buttons, and reads the optional "set" extra into setType. It then calls bindViews,
 * which adapts labels and visible rows to that kit type before setupDrumSliders wires every
 * slider. Drum and pitch sliders start from values in VolumePreferences and save only when the
 * user lets go of the thumb. The master slider writes the stream volume on each change, and a
 * broadcast receiver keeps it in step with hardware volume changes; onDestroy unregisters that
 * receiver.
 */
package com.galtarix.realdrum.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppUtils;
import com.galtarix.realdrum.util.VolumePreferences;

public class SettingVolumeActivity extends AppCompatActivity {

    Toolbar toolbar;

    AppCompatSeekBar masterVolumeSeekBar, drumsPitchSeekBar;

    /**
     * Slot i shows stored level volumes[i] and saves under index i, so this order must match the
     * order VolumePreferences uses for per-drum levels.
     */
    AppCompatSeekBar[] drumSeekBars = new AppCompatSeekBar[18];


    /**
     * Kit layout variant, 1 unless onCreate replaces it from the intent before bindViews reads it;
     * any value outside 1 to 4 leaves the layout as inflated.
     */
    private int setType = 1;

    /**
     * Created and registered in setupMasterVolume; stays null if onCreate never reached bindViews.
     */
    BroadcastReceiver volumeReceiver;

    // set while the seek bar follows a hardware volume change, so the change isn't written back
    private boolean suppressVolumeEvent;


    /**
     * Must run after setContentView and after setType is set, since it looks up the views and
     * picks a layout branch from setType. All 18 slots are filled even for rows that a branch
     * later hides, so every one of these seek bars must exist in the layout.
     */
    private void bindViews() {

        masterVolumeSeekBar = findViewById(R.id.sbMasterVol);
        drumsPitchSeekBar = findViewById(R.id.sbDrumsPitch);

        drumSeekBars[0] = findViewById(R.id.sbSnare);
        drumSeekBars[1] = findViewById(R.id.sbSideStick);
        drumSeekBars[2] = findViewById(R.id.sbKick);
        drumSeekBars[3] = findViewById(R.id.sbTom1);
        drumSeekBars[4] = findViewById(R.id.sbTom2);
        drumSeekBars[5] = findViewById(R.id.sbTom3);
        drumSeekBars[6] = findViewById(R.id.sbTom4);
        drumSeekBars[7] = findViewById(R.id.sbHithatOpen);
        drumSeekBars[8] = findViewById(R.id.sbHithatClose);
        drumSeekBars[9] = findViewById(R.id.sbRide);
        drumSeekBars[10] = findViewById(R.id.sbBell);
        drumSeekBars[11] = findViewById(R.id.sbChoke);
        drumSeekBars[12] = findViewById(R.id.sbCrash1);
        drumSeekBars[13] = findViewById(R.id.sbCrash2);
        drumSeekBars[14] = findViewById(R.id.sbTambourine);
        drumSeekBars[15] = findViewById(R.id.sbCowbell);
        drumSeekBars[16] = findViewById(R.id.sbSplash);
        drumSeekBars[17] = findViewById(R.id.sbChina);


        // Types 1 and 2 keep every row and differ only in the labels of the third and fourth crash
        // rows.
        if (setType == 1) {
            TextView crash3Tv = findViewById(R.id.tvCrash3);
            TextView crash4Tv = findViewById(R.id.tvCrash4);

            crash3Tv.setText("Tambourine");
            crash4Tv.setText("Cowbell");
        } else if (setType == 2) {
            TextView crash3Tv = findViewById(R.id.tvCrash3);
            TextView crash4Tv = findViewById(R.id.tvCrash4);

            crash3Tv.setText("Crash 3");
            crash4Tv.setText("Crash 4");
        } else if (setType == 3) {
            // Type 3 hides two rows; their sliders are still bound and wired below, just not
            // visible.
            LinearLayout crash3Ln = findViewById(R.id.lnCrash3);
            LinearLayout splashLn = findViewById(R.id.lnSplash);

            crash3Ln.setVisibility(View.GONE);
            splashLn.setVisibility(View.GONE);
        } else if (setType == 4) {
            LinearLayout splashLn = findViewById(R.id.lnSplash);
            splashLn.setVisibility(View.GONE);

            LinearLayout tom3Ln = findViewById(R.id.lnTom3);
            tom3Ln.setVisibility(View.GONE);

            LinearLayout cowbellLn = findViewById(R.id.lnCowbell);
            cowbellLn.setVisibility(View.GONE);


            TextView tvCrash3 = findViewById(R.id.tvCrash3);
            tvCrash3.setText("Crash 3");

        }

        // Called last so every drumSeekBars slot is filled before setupDrumSliders reads it.
        setupDrumSliders();

    }


    /**
     * Sets up the master and pitch sliders first, then gives each drum slider a 0 to 10 range in
     * which progress p stands for a stored level of p/10.
     */
    private void setupDrumSliders() {
        setupMasterVolume();
        setupPitchSlider();

        // Read once; it must hold at least 18 entries, one per slot of drumSeekBars.
        final float[] volumes = VolumePreferences.getVolumeLevelArray(this);

        for (int sliderIndex = 0; sliderIndex < drumSeekBars.length; sliderIndex++) {
            drumSeekBars[sliderIndex].setMax(10);

            // The cast truncates, so a stored 0.75 becomes progress 7.
            drumSeekBars[sliderIndex].setProgress((int) (volumes[sliderIndex] * 10));

            final int finalSliderIndex = sliderIndex;
            drumSeekBars[sliderIndex].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    VolumePreferences.setVolumeLevel(SettingVolumeActivity.this,
                            finalSliderIndex,
                            AppUtils.roundTo((float) seekBar.getProgress() / 10f, 1));
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }
    }


    /**
     * Maps pitch 0.5 to 2.0 in steps of 0.1 onto progress 0 to 15, as progress = pitch * 10 - 5.
     */
    private void setupPitchSlider() {
        drumsPitchSeekBar.setMax(15);

        // The cast applies before the subtraction: a stored pitch of 1.0 gives 10 - 5 = progress
        // 5.
        drumsPitchSeekBar.setProgress((int) (VolumePreferences.getPlaybackPitch(this) * 10) - 5);
        drumsPitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Inverse of the load mapping: progress 5 gives 0.5 + 0.5 = 1.0, and progress 15
                // gives 2.0.
                float pitch = AppUtils.roundTo((float) seekBar.getProgress() / 10f, 1) + .5f;
                VolumePreferences.setPlaybackPitch(SettingVolumeActivity.this, pitch);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }


    /**
     * Maps the STREAM_MUSIC volume onto a 0 to 100 slider. The volumes and progresses arrays let
     * the anonymous listener and receiver change shared values; slot 0 belongs to the user-driven
     * path and slot 1 to the broadcast path.
     */
    private void setupMasterVolume() {

        masterVolumeSeekBar.setMax(100);
        // Cleared so the first change the user makes is applied to the stream.
        suppressVolumeEvent = false;
        final int[] volumes = new int[2];
        final int[] progresses = new int[2];
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volumes[0] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer maths: a volume of 7 with a maximum of 15 gives 700 / 15 = progress 46.
        progresses[0] = 100 * volumes[0] / maxVolume;
        masterVolumeSeekBar.setProgress(progresses[0]);
        masterVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override public void onStopTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // When the receiver has just moved the slider, this one callback is skipped
                    // and the flag reset, so the hardware change is not written back to the
                    // stream.
                    if (!suppressVolumeEvent) {
                        try {
                            progresses[0] = progress;
                            // Reverse mapping, also truncating: progress 46 with a maximum of 15
                            // gives 690 / 100 = volume 6.
                            volumes[0] = progresses[0] * maxVolume / 100;
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumes[0], AudioManager.FLAG_VIBRATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        suppressVolumeEvent = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Handles every volume-changed broadcast, whichever stream changed, by re-reading
        // STREAM_MUSIC and moving the slider to match.
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    suppressVolumeEvent = true;
                    volumes[1] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    progresses[1] = 100 * volumes[1] / maxVolume;
                    masterVolumeSeekBar.setProgress(progresses[1]);
                    // An unchanged progress makes no callback, so the flag is cleared here too.
                    suppressVolumeEvent = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new  IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Registered on each call, so setupMasterVolume must run only once per activity instance;
        // onDestroy unregisters only this one receiver.
        registerReceiver(volumeReceiver, filter);
    }


    /**
     * Replaces the default back handling with AppUtils.refreshActivity; the toolbar home button
     * and imgBack both route here.
     */
    @Override
    public void onBackPressed() {
        AppUtils.refreshActivity(this, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_volume_setting);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppUtils.setStatusBarColor(this, R.color.status_bar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.status_bar));

        findViewById(R.id.imgRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(SettingVolumeActivity.this, "Volume", "rate");

                startActivity(new Intent(SettingVolumeActivity.this, RateUsActivity.class));
            }
        });

        findViewById(R.id.tvRemoveAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(SettingVolumeActivity.this, "Volume", "removeAds");
                startActivity(new Intent(SettingVolumeActivity.this, VipActivity.class));
            }
        });

        findViewById(R.id.tvPlayMusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(SettingVolumeActivity.this, "Volume", "playMusic");
                startActivity(new Intent(SettingVolumeActivity.this, ChooseMusicActivity.class));
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);

                onBackPressed();
            }
        });

        // Read before bindViews so the layout branch sees it; without the extra setType stays 1.
        if (getIntent().hasExtra("set"))
            setType = getIntent().getIntExtra("set", 1);

        bindViews();

        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setupMasterVolume created the
        // receiver.
        if (volumeReceiver != null)
            unregisterReceiver(volumeReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even after handling home, so the selection is reported as not consumed.
        return false;
    }
}
