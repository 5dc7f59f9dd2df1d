/*
 * Lets the user pick music to drum along with, either MP3 files found on the device or a bundled
 * list of loops tied to raw resources, and hands the pick to a receiver by broadcast. The tab
 * buttons set the useMp3 flag and reload the list through an AsyncTask, while the search box
 * rebuilds and filters the list on each keystroke; both paths install a new SongAdapter with this
 * activity as its lock listener. When the adapter reports a locked item, an unlock dialog offers a
 * Google rewarded video, whose load, full-screen and reward callbacks are static nested classes
 * sharing the activity's rewardEarned, loadingDialog and rewardedAd fields. From that path the
 * song plays when the ad closes with rewardEarned set, or right away when the Unity Ads fallback
 * is shown after a failed load.
 */
package com.galtarix.realdrum.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.adapter.SongAdapter;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.RecordingFile;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class ChooseMusicActivity extends AppCompatActivity implements View.OnClickListener,
        SongAdapter.SongLockListener {
    LinearLayout mp3Container;
    Button mp3Button, songButton;
    TextView mp3Label, songLabel;
    RecyclerView songList;
    EditText searchInput;

    /**
     * True lists device MP3s, false lists the bundled loops; the filter, updateTabs and playSong
     * all branch on it, so it must be set before reloadSongs runs.
     */
    boolean useMp3;
    /**
     * Replaced as a whole by each load and each keystroke of the search, never edited in place
     * across calls.
     */
    ArrayList<RecordingFile> songs;
    SongAdapter songAdapter;
    RewardedAd rewardedAd;
    /**
     * Cleared at the start of every showRewardAd, set by RewardEarnedListener or the Unity
     * fallback, and read when the rewarded ad is dismissed.
     */
    boolean rewardEarned = false;
    /**
     * Shown while a rewarded ad loads; dismissed either by the load callbacks or by the 12 second
     * timeout, whichever finds it still showing first.
     */
    ProgressDialog loadingDialog;
    /**
     * Held in a field so the dialog's own click listeners can dismiss it; each locked tap builds a
     * new one and overwrites this.
     */
    AlertDialog unlockDialog;

    /**
     * Loads the list off the main thread and installs the adapter on it afterwards. The mode is
     * fixed at construction, so the adapter is built for the mode the task started with even if
     * useMp3 changes meanwhile.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, ArrayList<RecordingFile>> {
        boolean mp3Mode;

        public LoadSongsTask(boolean mp3) {
            this.mp3Mode = mp3;
        }

        @Override
        protected ArrayList<RecordingFile> doInBackground(Void... params) {
            // doInBackground runs on a worker thread, so neither branch may touch views.
            if (mp3Mode) {
                return AppUtils.loadSongs(ChooseMusicActivity.this);
            }
            return loadDefaultSongs();
        }

        @Override
        protected void onPostExecute(ArrayList<RecordingFile> result) {
            super.onPostExecute(result);
            try {
                songs = result;
                songAdapter = new SongAdapter(songs, ChooseMusicActivity.this, mp3Mode);
                songAdapter.setLockListener(ChooseMusicActivity.this);
                songList.setAdapter(songAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one entry per name in the listsongdefault string array, with an empty artist and a
     * raw resource chosen by position. On an exception it returns the entries built so far,
     * possibly none.
     */
    private ArrayList<RecordingFile> loadDefaultSongs() {
        ArrayList<RecordingFile> result = new ArrayList<>();
        try {
            String[] names = getResources().getStringArray(R.array.listsongdefault);
            for (int i = 0; i < names.length; i++) {
                RecordingFile file = new RecordingFile();
                file.setTitle(names[i]);
                file.setArtist("");
                setLoopResource(file, i);
                // The selected flag is set from the fourth entry on; for five names, entries 0 to
                // 2 stay unflagged and entries 3 and 4 are flagged. What the flag changes is
                // decided in SongAdapter.
                if (i >= 3) {
                    file.setSelected(true);
                }
                result.add(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The tabs are restyled first so the screen shows the new mode at once, before the list
     * arrives from the background task.
     */
    private void reloadSongs() {
        updateTabs(useMp3);
        try {
            new LoadSongsTask(useMp3).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        mp3Container = (LinearLayout) findViewById(R.id.lnChooseMp3);
        // Registering a listener makes the container clickable, so taps on it stop here and do
        // nothing.
        mp3Container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        searchInput = (EditText) findViewById(R.id.edtSearchMusic);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Each keystroke reloads the full list from its source and then filters it, so
            // deleting characters brings back entries an earlier, longer query removed.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (useMp3) {
                    try {
                        // This MP3 reload runs on the calling thread, unlike the tab path, which
                        // goes through LoadSongsTask.
                        songs = AppUtils.loadSongs(ChooseMusicActivity.this);
                        // If the reload is null or empty the current adapter is left as it is, so
                        // the shown list does not change.
                        if (songs != null && songs.size() > 0) {
                            // Walks backwards so that removing an item does not shift indices not
                            // yet visited. MP3s match on title or artist.
                            for (int i = songs.size() - 1; i >= 0; i--) {
                                // Matching is case-insensitive against the trimmed query: typing "
                                // Rock " keeps a title "Rock Loop 1". An empty or blank query
                                // trims to "", which every string contains, so nothing is removed.
                                if (!songs.get(i).getTitle().toLowerCase().contains(charSequence.toString().trim().toLowerCase()) && !songs.get(i).getArtist().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                                    songs.remove(i);
                                }
                            }
                            songAdapter = new SongAdapter(songs, ChooseMusicActivity.this, useMp3);
                            songAdapter.setLockListener(ChooseMusicActivity.this);
                            songList.setAdapter(songAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Rebuilt from the string array each time, so the loops get their raw
                        // resources and selected flags again before filtering.
                        songs = loadDefaultSongs();
                        if (songs != null && songs.size() > 0) {
                            for (int i = songs.size() - 1; i >= 0; i--) {
                                // Loops match on title only, because their artist is always
                                // empty.
                                if (!songs.get(i).getTitle().toLowerCase().contains(charSequence.toString().trim().toLowerCase())) {
                                    songs.remove(i);
                                }
                            }
                            songAdapter = new SongAdapter(songs, ChooseMusicActivity.this, useMp3);
                            songAdapter.setLockListener(ChooseMusicActivity.this);
                            songList.setAdapter(songAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mp3Button = (Button) findViewById(R.id.btMp3ChooseMusic);
        songButton = (Button) findViewById(R.id.btSongChooseMusic);
        mp3Label = (TextView) findViewById(R.id.tvMp3ChooseMusic);
        songLabel = (TextView) findViewById(R.id.tvSongChooseMusic);
        songList = (RecyclerView) findViewById(R.id.rvList);
        // The list's own size does not depend on its contents, which lets RecyclerView skip
        // relayout when the adapter changes.
        songList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(layoutManager);
        songList.setNestedScrollingEnabled(false);
        mp3Button.setOnClickListener(this);
        songButton.setOnClickListener(this);
    }

    /**
     * Starts loading a rewarded ad for the locked song and blocks the screen with a dialog until
     * the ad arrives, fails, or 12 seconds pass.
     */
    private void showRewardAd(RecordingFile song) {
        try {
            // Reset so a reward from an earlier ad cannot unlock this song.
            rewardEarned = false;
            // Without a network nothing is loaded and no dialog is shown; only a toast appears.
            if (AppUtils.isNetworkConnected(this)) {
                AdLoadCallback callback = new AdLoadCallback(this, song);
                AdRequest request = new AdRequest.Builder().build();
                // The callback keeps the song, so whichever ad path wins knows what to play.
                RewardedAd.load(this, getString(R.string.VIDEO_G), request, callback);
                try {
                    loadingDialog = new ProgressDialog(this);
                    loadingDialog.setIcon(R.drawable.icon);
                    loadingDialog.setTitle(R.string.feature_unlock);
                    loadingDialog.setMessage(getString(R.string.wait_video));
                    // Not cancelable, so the user waits for the ad or the timeout rather than
                    // backing out mid-load.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After 12000 ms, if the dialog is still up, the load is treated as failed for the
                // user: the dialog closes and a toast appears. If a load callback already
                // dismissed it, this does nothing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                Toast.makeText(ChooseMusicActivity.this, R.string.load_video_fail, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 12000);
            } else {
                Toast.makeText(this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The active tab gets white text and its label shown; the other tab gets white_3 text and its
     * label hidden.
     */
    private void updateTabs(boolean mp3Mode) {
        if (mp3Mode) {
            mp3Button.setTextColor(ContextCompat.getColor(this, R.color.white));
            songButton.setTextColor(ContextCompat.getColor(this, R.color.white_3));
            mp3Label.setVisibility(View.VISIBLE);
            songLabel.setVisibility(View.GONE);
            return;
        }
        mp3Button.setTextColor(ContextCompat.getColor(this, R.color.white_3));
        songButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        mp3Label.setVisibility(View.GONE);
        songLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a loop's position in the string array to its raw sound: 0 to 11 use the r loops, 12 to
     * 23 the m loops, 24 to 31 the bj loops, 32 to 39 the dub loops and 40 to 42 the pop loops.
     * For example index 25 gives loop_2bj. Any index above 42 falls back to loop_1r, so more names
     * than sounds repeat the first loop.
     */
    private void setLoopResource(RecordingFile song, int index) {
        if (index == 0) {
            song.setRawResource(R.raw.loop_1r);
        } else if (index == 1) {
            song.setRawResource(R.raw.loop_2r);
        } else if (index == 2) {
            song.setRawResource(R.raw.loop_3r);
        } else if (index == 3) {
            song.setRawResource(R.raw.loop_4r);
        } else if (index == 4) {
            song.setRawResource(R.raw.loop_5r);
        } else if (index == 5) {
            song.setRawResource(R.raw.loop_6r);
        } else if (index == 6) {
            song.setRawResource(R.raw.loop_7r);
        } else if (index == 7) {
            song.setRawResource(R.raw.loop_8r);
        } else if (index == 8) {
            song.setRawResource(R.raw.loop_9r);
        } else if (index == 9) {
            song.setRawResource(R.raw.loop_10r);
        } else if (index == 10) {
            song.setRawResource(R.raw.loop_11r);
        } else if (index == 11) {
            song.setRawResource(R.raw.loop_12r);
        } else if (index == 12) {
            song.setRawResource(R.raw.loop_1m);
        } else if (index == 13) {
            song.setRawResource(R.raw.loop_2m);
        } else if (index == 14) {
            song.setRawResource(R.raw.loop_3m);
        } else if (index == 15) {
            song.setRawResource(R.raw.loop_4m);
        } else if (index == 16) {
            song.setRawResource(R.raw.loop_5m);
        } else if (index == 17) {
            song.setRawResource(R.raw.loop_6m);
        } else if (index == 18) {
            song.setRawResource(R.raw.loop_7m);
        } else if (index == 19) {
            song.setRawResource(R.raw.loop_8m);
        } else if (index == 20) {
            song.setRawResource(R.raw.loop_9m);
        } else if (index == 21) {
            song.setRawResource(R.raw.loop_10m);
        } else if (index == 22) {
            song.setRawResource(R.raw.loop_11m);
        } else if (index == 23) {
            song.setRawResource(R.raw.loop_12m);
        } else if (index == 24) {
            song.setRawResource(R.raw.loop_1bj);
        } else if (index == 25) {
            song.setRawResource(R.raw.loop_2bj);
        } else if (index == 26) {
            song.setRawResource(R.raw.loop_3bj);
        } else if (index == 27) {
            song.setRawResource(R.raw.loop_4bj);
        } else if (index == 28) {
            song.setRawResource(R.raw.loop_5bj);
        } else if (index == 29) {
            song.setRawResource(R.raw.loop_6bj);
        } else if (index == 30) {
            song.setRawResource(R.raw.loop_7bj);
        } else if (index == 31) {
            song.setRawResource(R.raw.loop_8bj);
        } else if (index == 32) {
            song.setRawResource(R.raw.loop_1dub);
        } else if (index == 33) {
            song.setRawResource(R.raw.loop_2dub);
        } else if (index == 34) {
            song.setRawResource(R.raw.loop_3dub);
        } else if (index == 35) {
            song.setRawResource(R.raw.loop_4dub);
        } else if (index == 36) {
            song.setRawResource(R.raw.loop_5dub);
        } else if (index == 37) {
            song.setRawResource(R.raw.loop_6dub);
        } else if (index == 38) {
            song.setRawResource(R.raw.loop_7dub);
        } else if (index == 39) {
            song.setRawResource(R.raw.loop_8dub);
        } else if (index == 40) {
            song.setRawResource(R.raw.loop_pop_01);
        } else if (index == 41) {
            song.setRawResource(R.raw.loop_pop_02);
        } else if (index == 42) {
            song.setRawResource(R.raw.loop_pop_03);
        } else {
            song.setRawResource(R.raw.loop_1r);
        }
    }


    /**
     * Hands the choice to a receiver of the "com.drum.play_mp3" action and closes this screen. MP3
     * mode sends the file path under the play_mp3 extra. Loop mode sends getRawResource() under
     * play_songdefault.
     */
    void playSong(RecordingFile song) {
        EventTracker.logTapEvent(this, "ChooseMusic", "item");
        Intent intent = new Intent("com.drum.play_mp3");
        if (useMp3) {
            intent.putExtra("com.drum.play_mp3", song.getPath());
        } else {
            intent.putExtra("com.drum.play_songdefault", song.getRawResource());
        }
        sendBroadcast(intent);
        finish();
    }

    /**
     * Builds the unlock dialog from dialog_unlock, offering a rewarded video, the VipActivity
     * screen, or closing. Each choice dismisses the dialog through the unlockDialog field, which
     * is assigned before show so the listeners can reach it.
     */
    void showUnlockDialog(RecordingFile song) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_unlock, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitleUnlock);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvContentUnlock);
        TextView tvClose = (TextView) view.findViewById(R.id.tvCancelUnlock);
        LinearLayout lnVip = (LinearLayout) view.findViewById(R.id.lnPremiumUnlock);
        LinearLayout lnVideo = (LinearLayout) view.findViewById(R.id.lnWatchVideoUnlock);
        tvTitle.setText(getString(R.string.lock_music_title));
        tvMessage.setText(getString(R.string.lock_music_message));
        lnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logTapEvent(ChooseMusicActivity.this, "ChooseMusic", "unlockByVideo");
                // The ad load starts before the dialog closes; the loading dialog from
                // showRewardAd then takes over the screen.
                showRewardAd(song);
                unlockDialog.dismiss();
            }
        });
        lnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.logTapEvent(ChooseMusicActivity.this, "ChooseMusic", "unlockByVip");
                startActivity(new Intent(ChooseMusicActivity.this, VipActivity.class));
                unlockDialog.dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                unlockDialog.dismiss();
            }
        });
        dialogBuilder.setView(view);
        unlockDialog = dialogBuilder.create();
        unlockDialog.show();
    }

    /**
     * Called by SongAdapter through SongLockListener; every locked tap builds a fresh dialog for
     * that song.
     */
    public void onLockedSongClick(RecordingFile song) {
        showUnlockDialog(song);
    }

    /**
     * The hardware back key and the imgBack button both end up here, and the outcome is left to
     * AppUtils.refreshActivity.
     */
    public void onBackPressed() {
        AppUtils.refreshActivity(this, true);
    }

    /**
     * Only the two tab buttons are handled; any other view id returns without effect. Each tab
     * logs its tap, plays sound 2, sets useMp3 and reloads.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btMp3ChooseMusic) {
            if (id == R.id.btSongChooseMusic) {
                EventTracker.logTapEvent(this, "ChooseMusic", "chooseLoop");
                AppUtils.playSound(getApplicationContext(), 2);
                useMp3 = false;
                reloadSongs();
                return;
            }
            return;
        }
        EventTracker.logTapEvent(this, "ChooseMusic", "chooseSong");
        AppUtils.playSound(getApplicationContext(), 2);
        useMp3 = true;
        reloadSongs();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Fullscreen, layout past the screen edges and immersive sticky flags hide the status
            // and navigation bars; a failure here is logged and the screen still opens.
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
        // The layout must be set before setupViews and the click listeners look up their views.
        setContentView(R.layout.activity_choose_music);
        AppUtils.setStatusBarTheme(this);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);
                onBackPressed();
            }
        });
        findViewById(R.id.imgVip).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.logTapEvent(ChooseMusicActivity.this, "ChooseMusic", "vip");
                AppUtils.playSound(getApplicationContext(), 2);
                startActivity(new Intent(ChooseMusicActivity.this, VipActivity.class));
            }
        });
        // MP3 mode is set before setupViews and reloadSongs, so the first list shown is the device
        // MP3s.
        useMp3 = true;
        setupViews();
        reloadSongs();
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
    }

    /**
     * Static, so it holds the activity and song explicitly; UnlockAdCallback and
     * RewardEarnedListener reach both through this object.
     */
    static class AdLoadCallback extends RewardedAdLoadCallback {
        final ChooseMusicActivity activity;
        final RecordingFile song;

        AdLoadCallback(ChooseMusicActivity activity, RecordingFile song) {
            this.activity = activity;
            this.song = song;
        }

        /**
         * Closes the loading dialog so the 12 second timeout finds nothing to dismiss, then stores
         * the ad and shows it. The full-screen callback is attached before show so the dismissal
         * that may play the song is reported.
         */
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            try {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.rewardedAd = rewardedAd;
            activity.rewardedAd.setFullScreenContentCallback(new UnlockAdCallback(this));
            activity.rewardedAd.show(activity, new RewardEarnedListener(this));
        }

        /**
         * A failed load first closes the loading dialog, then tries Unity Ads; if Unity is not
         * initialized or the VIDEO_UNI placement is not ready, only a failure toast is shown.
         */
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            try {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                if (UnityAds.isInitialized() && UnityAds.isReady(activity.getString(R.string.VIDEO_UNI))) {
                    UnityAds.show(activity, activity.getString(R.string.VIDEO_UNI));
                    // In this branch the unlock does not wait for a reward callback: rewardEarned
                    // is set and playSong broadcasts the choice and finishes the activity right
                    // after UnityAds.show is called.
                    activity.rewardEarned = true;
                    activity.playSong(song);
                    EventTracker.incrementNumberVideo(activity);
                    EventTracker.logTapEvent(activity, "ChooseMusic", "showVideoUnlockUnity");
                    return;
                }
                Toast.makeText(activity, activity.getString(R.string.load_video_fail), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports how the rewarded ad's full-screen display ends; only dismissal acts, and the other
     * two callbacks just log.
     */
    static class UnlockAdCallback extends FullScreenContentCallback {
        final AdLoadCallback adLoadCallback;

        UnlockAdCallback(AdLoadCallback adLoadCallback) {
            this.adLoadCallback = adLoadCallback;
        }

        public void onAdDismissedFullScreenContent() {
            AppUtils.logDebug("onAdDismissedFullScreenContent");
            super.onAdDismissedFullScreenContent();
            // The song plays only if the reward callback fired before the ad was closed; closing
            // early leaves rewardEarned false, so nothing plays and the screen stays open.
            if (adLoadCallback.activity.rewardEarned) {
                adLoadCallback.activity.playSong(adLoadCallback.song);
            }
            // 2000 ms after dismissal the static cooldown flag is cleared, whether or not a reward
            // was earned.
            new Handler().postDelayed(new ClearFlagTask(), 2000);
        }

        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AppUtils.logDebug("onAdFailedToShowFullScreenContent");
            super.onAdFailedToShowFullScreenContent(adError);
        }

        public void onAdImpression() {
            AppUtils.logDebug("onAdImpression");
            super.onAdImpression();
        }
    }

    /**
     * Records the reward on the activity so the later dismissal plays the song, and counts and
     * logs the watched video.
     */
    static class RewardEarnedListener implements OnUserEarnedRewardListener {
        final AdLoadCallback adLoadCallback;

        RewardEarnedListener(AdLoadCallback adLoadCallback) {
            this.adLoadCallback = adLoadCallback;
        }

        public void onUserEarnedReward(RewardItem rewardItem) {
            AppUtils.logDebug("onUserEarnedReward");
            adLoadCallback.activity.rewardEarned = true;
            EventTracker.incrementNumberVideo(adLoadCallback.activity);
            EventTracker.logTapEvent(adLoadCallback.activity, "ChooseMusic", "showVideoUnlockAdmob");
            AppPreferences.isFullScreenAdDue(adLoadCallback.activity);
            // Set here on reward and cleared by ClearFlagTask 2000 ms after the ad is dismissed.
            MainActivity.adCooldownActive = true;
        }
    }

    /**
     * Only clears the cooldown flag.
     */
    static class ClearFlagTask implements Runnable {
        public void run() {
            try {
                MainActivity.adCooldownActive = false;
            } catch (Exception unused) {
            }
        }
    }
}
