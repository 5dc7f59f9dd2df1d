package com.galtarix.realdrum.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.tutorial.TutorialActivity;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.LessonModel;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;
import com.galtarix.realdrum.util.VolumePreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The drum screen: twenty pads on a shared SoundPool, a top bar, recording into folderPath, a
 * looping backing track and lesson replay. Other screens replay through its statics.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public static SoundPool soundPool;
    /**
     * Sample ids in soundPool, codes 1 to 20 in this order (PlayRecordActivity.playSound).
     */
    public static int kickSoundId, cowbellSoundId, cymbal2SoundId, bellRideSoundId, chinaSoundId,
            closeSoundId, closeMidSoundId, clapSoundId, crash1SoundId, crash2SoundId, chokeSoundId,
            snareSoundId, chinaSoundId2, splashSoundId, tom1SoundId, tom2SoundId, tom3SoundId,
            tom4SoundId, tambourineSoundId, crash3SoundId;
    /**
     * The 18 volume slots in VolumePreferences order; read again on every resume.
     */
    public static float[] sampleVolumes = new float[18];
    /**
     * Length of one recording tick in ms: a record line "25,1" is a kick 250 ms in.
     */
    public static int tickInterval = 10;
    /**
     * Folder of the record files, set in onCreate and created by the first save.
     */
    public static String folderPath;
    /**
     * True while this screen's interstitial is on screen.
     */
    public static boolean isAdShowing = false;
    public static boolean isDialogShowing = false;
    public static boolean isExternalActivityOpen = false;
    /**
     * Set while an interstitial (the splash's or this screen's) is on screen.
     */
    public static boolean interstitialShowing = false;
    /**
     * Set by a rewarded video in Choose Music and cleared 2 s after it closes.
     */
    public static boolean adCooldownActive = false;
    static InterstitialAd interstitialAd;

    static final int[] PAD_IDS = {R.id.pad1, R.id.pad2, R.id.pad3, R.id.pad4, R.id.pad5, R.id.pad6,
            R.id.pad7, R.id.pad8, R.id.pad9, R.id.pad10, R.id.pad11, R.id.pad12, R.id.pad13,
            R.id.pad14, R.id.pad15, R.id.pad16, R.id.pad17, R.id.pad18, R.id.pad19, R.id.pad20};
    static final int REQUEST_STORAGE = 1;

    View[] pads = new View[PAD_IDS.length];
    View topBar;
    View recordButton;
    View stopRecordButton;
    MediaPlayer mediaPlayer;
    /**
     * The backing track as a record file names it: the MP3 path, the loop's raw id, or "" for none.
     */
    String trackPath = "";
    boolean recording = false;
    long recordStart;
    ArrayList<String> recordedHits = new ArrayList<>();
    boolean animationEnabled = true;
    Handler handler = new Handler();
    BroadcastReceiver receiver;

    /**
     * A drum sounds on touch down, not on release: the down event performs the pad's click.
     */
    private final View.OnTouchListener padTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                view.performClick();
            }
            return true;
        }
    };

    /**
     * Builds a new pool on every create and releases the previous one, so the statics always
     * name samples of the live pool.
     */
    private void loadSounds() {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        kickSoundId = soundPool.load(this, R.raw.drum_kick, 1);
        cowbellSoundId = soundPool.load(this, R.raw.drum_cowbell, 1);
        cymbal2SoundId = soundPool.load(this, R.raw.drum_cymbal2, 1);
        bellRideSoundId = soundPool.load(this, R.raw.drum_bell_ride, 1);
        chinaSoundId = soundPool.load(this, R.raw.drum_china, 1);
        closeSoundId = soundPool.load(this, R.raw.drum_close, 1);
        closeMidSoundId = soundPool.load(this, R.raw.drum_close_mid, 1);
        clapSoundId = soundPool.load(this, R.raw.drum_clap, 1);
        crash1SoundId = soundPool.load(this, R.raw.drum_crash1, 1);
        crash2SoundId = soundPool.load(this, R.raw.drum_crash2, 1);
        chokeSoundId = soundPool.load(this, R.raw.drum_choke, 1);
        snareSoundId = soundPool.load(this, R.raw.drum_snare, 1);
        chinaSoundId2 = soundPool.load(this, R.raw.drum_china2, 1);
        splashSoundId = soundPool.load(this, R.raw.drum_splash, 1);
        tom1SoundId = soundPool.load(this, R.raw.drum_tom1, 1);
        tom2SoundId = soundPool.load(this, R.raw.drum_tom2, 1);
        tom3SoundId = soundPool.load(this, R.raw.drum_tom3, 1);
        tom4SoundId = soundPool.load(this, R.raw.drum_tom4, 1);
        tambourineSoundId = soundPool.load(this, R.raw.drum_tambourine, 1);
        crash3SoundId = soundPool.load(this, R.raw.drum_crash3, 1);
    }

    private void bindViews() {
        topBar = findViewById(R.id.lnTopBarMain);
        recordButton = findViewById(R.id.btnRecordMain);
        stopRecordButton = findViewById(R.id.btnStopRecordMain);
        findViewById(R.id.btnMenuMain).setOnClickListener(this);
        findViewById(R.id.btnMusicMain).setOnClickListener(this);
        findViewById(R.id.btnStopMusicMain).setOnClickListener(this);
        findViewById(R.id.btnLessonMain).setOnClickListener(this);
        recordButton.setOnClickListener(this);
        stopRecordButton.setOnClickListener(this);
        // The tag is the pad's sound code, 1 to 20.
        for (int i = 0; i < PAD_IDS.length; i++) {
            pads[i] = findViewById(PAD_IDS[i]);
            pads[i].setTag(i + 1);
            pads[i].setOnClickListener(this);
            pads[i].setOnTouchListener(padTouchListener);
        }
    }

    /**
     * One receiver for the backing track (ChooseMusicActivity, SongAdapter), the lesson
     * (LessonAdapter) and the rate screen's exit link.
     */
    private void registerReceivers() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.drum.play_mp3".equals(action)) {
                    // An MP3 comes as a path, a loop as its raw id.
                    if (intent.hasExtra("com.drum.play_mp3")) {
                        playMusic(intent.getStringExtra("com.drum.play_mp3"), 0);
                    } else {
                        playMusic(null, intent.getIntExtra("com.drum.play_songdefault", 0));
                    }
                } else if ("play_lession".equals(action)) {
                    playLesson((LessonModel) intent.getSerializableExtra("play_lession"));
                } else if ("exitFromRateApp".equals(action)) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.drum.play_mp3");
        filter.addAction("play_lession");
        filter.addAction("exitFromRateApp");
        registerReceiver(receiver, filter);
    }

    /**
     * Plays code 1–20 through PlayRecordActivity.playSound, keeps the hit while recording, scales
     * the pad when animations are on and lights it for a lesson. Unknown codes do nothing.
     */
    void hitPad(int code, boolean light) {
        if (code < 1 || code > PAD_IDS.length) {
            return;
        }
        PlayRecordActivity.playSound(this, code);
        if (recording) {
            // Ticks grow with the clock, so the lines stay in the order loadRecord needs.
            recordedHits.add((SystemClock.uptimeMillis() - recordStart) / tickInterval + "," + code);
        }
        View pad = pads[code - 1];
        if (animationEnabled) {
            pad.setScaleX(0.9f);
            pad.setScaleY(0.9f);
            pad.animate().scaleX(1f).scaleY(1f).setDuration(100);
        }
        if (light) {
            pad.setAlpha(0.5f);
            pad.animate().alpha(1f).setDuration(150);
        }
    }

    void startRecording() {
        recordedHits.clear();
        recordStart = SystemClock.uptimeMillis();
        recording = true;
        recordButton.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Writes "<folderPath>/<yyyyMMdd_HHmmss>.txt" in the format PlayRecordActivity.loadRecord
     * reads. A take with no hit is dropped, because loadRecord cannot replay an empty record.
     */
    void stopRecording() {
        recording = false;
        recordButton.setVisibility(View.VISIBLE);
        stopRecordButton.setVisibility(View.GONE);
        if (recordedHits.isEmpty()) {
            return;
        }
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String name = AppUtils.formatCurrentDate("yyyyMMdd_HHmmss");
            FileWriter writer = new FileWriter(new File(folder, name + ".txt"));
            writer.write("music_recorder" + trackPath + "\n");
            for (String hit : recordedHits) {
                writer.write(hit + "\n");
            }
            writer.close();
            AppUtils.showToast(this, getString(R.string.main_record_saved, name), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any playing track with an MP3 file (path) or a raw loop (rawId when path is null);
     * both loop until stopped.
     */
    void playMusic(String path, int rawId) {
        stopMusic();
        try {
            if (path != null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } else {
                mediaPlayer = MediaPlayer.create(this, rawId);
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            trackPath = path != null ? path : String.valueOf(rawId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        trackPath = "";
    }

    /**
     * Reads the lesson's "tick,code" lines from assets and posts each hit at tick * tickInterval;
     * a new lesson cancels the hits still pending.
     */
    void playLesson(LessonModel lesson) {
        handler.removeCallbacksAndMessages(null);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open(lesson.getPath())));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("music_recorder") || !line.contains(",")) {
                    continue;
                }
                String[] data = line.split(",");
                final int code = Integer.parseInt(data[1].trim());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hitPad(code, true);
                    }
                }, Long.parseLong(data[0].trim()) * tickInterval);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the interstitial showInterstitialOrFinish shows, unless ads are removed. After a
     * dismissal or a failed show the next one loads.
     */
    static void loadInterstitialAd(final Context context) {
        if (AppPreferences.isExtraFlag(context)) {
            return;
        }
        InterstitialAd.load(context, context.getString(R.string.INTER_G), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        isAdShowing = true;
                        interstitialShowing = true;
                    }

                    @Override
                    public void onAdImpression() {
                        EventTracker.incrementNumberInter(context);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isAdShowing = false;
                        interstitialShowing = false;
                        loadInterstitialAd(context);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppUtils.logDebug("onAdFailedToShowFullScreenContent");
                        isAdShowing = false;
                        interstitialShowing = false;
                        loadInterstitialAd(context);
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppUtils.logDebug("onAdFailedToLoad " + loadAdError.toString());
                interstitialAd = null;
            }
        });
    }

    /**
     * Every screen's back goes through here (AppUtils.refreshActivity). The interstitial shows
     * once when loaded, outside the reward cooldown, while no interstitial is on screen and when
     * both interval gates pass (each consumes its slot, as in the splash); then activity closes
     * when finish is true.
     */
    public static void showInterstitialOrFinish(Activity activity, boolean finish) {
        try {
            if (interstitialAd != null && !adCooldownActive && !interstitialShowing
                    && AppPreferences.isInterstitialDue(activity) && AppPreferences.isFullScreenAdDue(activity)) {
                InterstitialAd ad = interstitialAd;
                interstitialAd = null;
                ad.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (finish) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof Integer) {
            hitPad((Integer) view.getTag(), false);
            return;
        }
        AppUtils.playSound(getApplicationContext(), 2);
        switch (view.getId()) {
            case R.id.btnMenuMain:
                EventTracker.logTapEvent(this, "Main", "menu");
                startActivity(new Intent(this, MenuActivity.class));
                return;
            case R.id.btnMusicMain:
                EventTracker.logTapEvent(this, "Main", "music");
                startActivity(new Intent(this, ChooseMusicActivity.class));
                return;
            case R.id.btnStopMusicMain:
                EventTracker.logTapEvent(this, "Main", "stop_music");
                stopMusic();
                return;
            case R.id.btnLessonMain:
                EventTracker.logTapEvent(this, "Main", "lession");
                startActivity(new Intent(this, LessonActivity.class));
                return;
            case R.id.btnRecordMain:
                EventTracker.logTapEvent(this, "Main", "record");
                if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startRecording();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                }
                return;
            case R.id.btnStopRecordMain:
                EventTracker.logTapEvent(this, "Main", "stop_record");
                stopRecording();
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            AppUtils.showPermissionDialog(this, getString(R.string.main_permission_title), getString(R.string.main_permission_message));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderPath = getExternalFilesDir(null) + "/DrumRecords/";
        // First run: the tutorial stores its flag and opens this screen again when it ends.
        if (!AppPreferences.isTutorialShown(this)) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        loadSounds();
        bindViews();
        registerReceivers();
        if (interstitialAd == null) {
            loadInterstitialAd(getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing for the tutorial: no views were made.
        if (isFinishing()) {
            return;
        }
        // Read again on each return, so the Drum Volume and Settings screens' changes apply.
        sampleVolumes = VolumePreferences.getVolumeLevelArray(this);
        animationEnabled = AppPreferences.isAnimationEnabled(this);
        topBar.setVisibility(AppPreferences.isToolbarHidden(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The kit closes only through the rate screen's exit link (exitFromRateApp).
        startActivity(new Intent(this, RateUsActivity.class).putExtra("isExit", true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        stopMusic();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
