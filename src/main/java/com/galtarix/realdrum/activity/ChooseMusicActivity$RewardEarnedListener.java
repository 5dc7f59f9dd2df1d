package com.galtarix.realdrum.activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

class ChooseMusicActivity$RewardEarnedListener implements OnUserEarnedRewardListener {
    final ChooseMusicActivity$AdLoadCallback adLoadCallback;

    ChooseMusicActivity$RewardEarnedListener(ChooseMusicActivity$AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * Sets rewardEarned so that the dismissal callback plays the song. The cooldown flag stays
     * true until 2 s after the ad is closed.
     */
    public void onUserEarnedReward(RewardItem rewardItem) {
        AppUtils.logDebug("onUserEarnedReward");
        adLoadCallback.activity.rewardEarned = true;
        EventTracker.incrementNumberVideo(adLoadCallback.activity);
        EventTracker.logTapEvent(adLoadCallback.activity, "ChooseMusic", "showVideoUnlockAdmob");
        AppPreferences.isSplashAdDue(adLoadCallback.activity);
        MainActivity.adCooldownActive = true;
    }
}
