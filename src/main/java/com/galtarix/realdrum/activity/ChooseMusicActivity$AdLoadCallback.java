package com.galtarix.realdrum.activity;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.unity3d.ads.UnityAds;

/**
 * Carries the activity and the chosen song through the async ad load, so the song can be played
 * once it is unlocked.
 */
class ChooseMusicActivity$AdLoadCallback extends RewardedAdLoadCallback {
    final com.galtarix.realdrum.activity.ChooseMusicActivity activity;
    final com.galtarix.realdrum.model.RecordingFile song;

    ChooseMusicActivity$AdLoadCallback(com.galtarix.realdrum.activity.ChooseMusicActivity activity, com.galtarix.realdrum.model.RecordingFile song) {
        this.activity = activity;
        this.song = song;
    }

    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The content callback is attached before show() so that closing the ad is observed.
        activity.rewardedAd = rewardedAd;
        activity.rewardedAd.setFullScreenContentCallback(new com.galtarix.realdrum.activity.ChooseMusicActivity$UnlockAdCallback(this));
        activity.rewardedAd.show(activity, new com.galtarix.realdrum.activity.ChooseMusicActivity$RewardEarnedListener(this));
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            // Falls back to a Unity video when that SDK is initialized and the placement is ready.
            // In that case the song plays at once and the video is counted.
            if (UnityAds.isInitialized() && UnityAds.isReady(activity.getString(R.string.VIDEO_UNI))) {
                UnityAds.show(activity, activity.getString(R.string.VIDEO_UNI));
                activity.rewardEarned = true;
                activity.playSong(song);
                EventTracker.incrementNumberVideo(activity);
                EventTracker.logTapEvent(activity, "ChooseMusic", "showVideoUnlockUnity");
                return;
            }
            // Reached only when neither network has a video. The song stays locked.
            Toast.makeText(activity, activity.getString(R.string.load_video_fail), 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
