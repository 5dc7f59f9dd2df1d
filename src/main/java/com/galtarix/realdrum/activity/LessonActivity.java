/*
 * Lists six drum lessons and sends each tap either straight to the drum screen or through an
 * unlock dialog. LessonAdapter gets the list and this activity as its lock listener, so a locked
 * tap reaches onLockedLessonClick, whose video button leads to showRewardAd. The rewarded ad's two
 * callbacks share rewardEarned: the reward listener stores the unlock and sets the flag, and the
 * dismissal callback reads it to decide whether playLesson broadcasts the lesson. The reward also
 * sets MainActivity.adCooldownActive, which blocks MainActivity.showInterstitialOrFinish from
 * showing an interstitial until 2 s after the video closes.
 */
package com.galtarix.realdrum.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.adapter.LessonAdapter;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.model.LessonModel;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

import java.util.ArrayList;

/**
 * Lesson list. A free or unlocked lesson is broadcast by LessonAdapter to the drum screen; a
 * locked one opens the unlock dialog: a rewarded video unlocks it for the day, or VIP.
 */
public class LessonActivity extends AppCompatActivity implements LessonAdapter.LessonLockListener {
    /**
     * The rewarded ad last loaded by showRewardAd; each new load replaces it.
     */
    RewardedAd rewardedAd;
    /**
     * Set by the reward listener. The dismissal callback plays the lesson only when it is true.
     */
    boolean rewardEarned = false;
    /**
     * Created anew on each showRewardAd call that has a network, and dismissed by either load
     * callback.
     */
    ProgressDialog loadingDialog;
    /**
     * Rebuilt on every locked-lesson tap, so each button dismisses the latest dialog.
     */
    AlertDialog unlockDialog;

    /**
     * Patterns are assets in the recording format. The first three lessons are free; enabled marks
     * the ones that need unlocking.
     */
    private ArrayList<LessonModel> loadLessons() {
        // For example, lesson 4, "Jazz Ride", is read by MainActivity.playLesson from
        // assets/lessons/lesson4.txt, and its last argument is true.
        ArrayList<LessonModel> lessons = new ArrayList<>();
        lessons.add(new LessonModel(1, "Basic Rock", 1, "lessons/lesson1.txt", R.drawable.ic_rock_music, false));
        lessons.add(new LessonModel(2, "Four on the Floor", 1, "lessons/lesson2.txt", R.drawable.ic_pop_music, false));
        lessons.add(new LessonModel(3, "One Drop", 2, "lessons/lesson3.txt", R.drawable.ic_reggae_music, false));
        lessons.add(new LessonModel(4, "Jazz Ride", 3, "lessons/lesson4.txt", R.drawable.ic_jazz_music, true));
        lessons.add(new LessonModel(5, "Double Kick", 4, "lessons/lesson5.txt", R.drawable.ic_metal_music, true));
        lessons.add(new LessonModel(6, "Tom Fill", 5, "lessons/lesson6.txt", R.drawable.ic_music, true));
        return lessons;
    }

    /**
     * Sends the lesson to the drum screen the same way LessonAdapter does, then closes.
     */
    void playLesson(LessonModel lesson) {
        // MainActivity's receiver matches this exact action, reads the extra with
        // getSerializableExtra and schedules the lesson's hits on its handler.
        sendBroadcast(new Intent("play_lession").putExtra("play_lession", lesson));
        finish();
    }

    /**
     * Without a network only a toast is shown. The lesson id is stored on the reward, so closing
     * the ad early leaves the lesson locked.
     */
    private void showRewardAd(final LessonModel lesson) {
        // Reset first so that a reward from an earlier video cannot make this dismissal play the
        // lesson.
        rewardEarned = false;
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.check_connect_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(R.string.feature_unlock);
        loadingDialog.setMessage(getString(R.string.wait_video));
        // Not cancelable, so it stays until one of the load callbacks dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        RewardedAd.load(this, getString(R.string.VIDEO_G), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loadingDialog.dismiss();
                // The full-screen callback is attached before show so that the dismissal is
                // caught.
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Closing the video before the reward leaves rewardEarned false, so
                        // nothing plays and the list stays open.
                        if (rewardEarned) {
                            playLesson(lesson);
                        }
                        // Clears the cooldown set by the reward 2000 ms after the ad closes.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Until this runs, the gate in showInterstitialOrFinish refuses to
                                // show an interstitial.
                                MainActivity.adCooldownActive = false;
                            }
                        }, 2000);
                    }
                });
                rewardedAd.show(LessonActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        rewardEarned = true;
                        // The id is stored as text; for example, lesson 5 is saved as "5".
                        AppPreferences.unlockLesson(LessonActivity.this, String.valueOf(lesson.getId()));
                        EventTracker.incrementNumberVideo(LessonActivity.this);
                        EventTracker.logTapEvent(LessonActivity.this, "Lession", "showVideoUnlockAdmob");
                        // Called only for its side effect, and the result is dropped.
                        // MainActivity's gate notes that this check consumes its slot, so the
                        // video takes the slot an interstitial would.
                        AppPreferences.isFullScreenAdDue(LessonActivity.this);
                        // Set inside the reward, so only a rewarded video starts the cooldown.
                        MainActivity.adCooldownActive = true;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The dialog has to be dismissed here too, because the user cannot cancel it.
                loadingDialog.dismiss();
                Toast.makeText(LessonActivity.this, R.string.load_video_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same dialog and ids as ChooseMusicActivity's unlock dialog.
     */
    public void onLockedLessonClick(final LessonModel lesson) {
        // Inflated with no parent; the AlertDialog supplies its frame.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_unlock, null);
        ((TextView) view.findViewById(R.id.tvTitleUnlock)).setText(R.string.lock_lesson_title);
        ((TextView) view.findViewById(R.id.tvContentUnlock)).setText(R.string.lock_lesson_message);
        view.findViewById(R.id.lnWatchVideoUnlock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.logTapEvent(LessonActivity.this, "Lession", "unlockByVideo");
                // The ad load starts before this dialog closes, and the loading dialog stays up
                // after this one goes.
                showRewardAd(lesson);
                unlockDialog.dismiss();
            }
        });
        view.findViewById(R.id.lnPremiumUnlock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.logTapEvent(LessonActivity.this, "Lession", "unlockByVip");
                // VipActivity opens without closing this list.
                startActivity(new Intent(LessonActivity.this, VipActivity.class));
                unlockDialog.dismiss();
            }
        });
        view.findViewById(R.id.tvCancelUnlock).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                unlockDialog.dismiss();
            }
        });
        // Built after the listeners are set; they read the field only when clicked.
        unlockDialog = new AlertDialog.Builder(this).setView(view).create();
        unlockDialog.show();
    }

    /**
     * Leaves navigation to AppUtils.refreshActivity and does not call super.
     */
    public void onBackPressed() {
        // The system back and the imgBack button both end here.
        AppUtils.refreshActivity(this, true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        AppUtils.setStatusBarTheme(this);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plays sound 2 through AppUtils, then takes the same path as the system back.
                AppUtils.playSound(getApplicationContext(), 2);
                onBackPressed();
            }
        });
        RecyclerView lessonList = (RecyclerView) findViewById(R.id.rvList);
        lessonList.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed both as the context and as the lock listener.
        LessonAdapter lessonAdapter = new LessonAdapter(loadLessons(), this);
        lessonAdapter.setLockListener(this);
        lessonList.setAdapter(lessonAdapter);
        // Passing false hides the native ad's media view and leaves a compact ad.
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
    }
}
