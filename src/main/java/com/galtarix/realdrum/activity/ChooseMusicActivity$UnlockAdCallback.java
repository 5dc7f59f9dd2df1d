package com.galtarix.realdrum.activity;

import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.galtarix.realdrum.util.AppUtils;

/**
 * Plays the song only if the reward arrived before the ad was closed. Closing early leaves
 * rewardEarned false and nothing plays.
 */
class ChooseMusicActivity$UnlockAdCallback extends FullScreenContentCallback {
    final ChooseMusicActivity$AdLoadCallback adLoadCallback;

    ChooseMusicActivity$UnlockAdCallback(ChooseMusicActivity$AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    public void onAdDismissedFullScreenContent() {
        AppUtils.logDebug("onAdDismissedFullScreenContent");
        super.onAdDismissedFullScreenContent();
        ChooseMusicActivity$AdLoadCallback chooseMusicActivity$AdLoadCallback = adLoadCallback;
        if (chooseMusicActivity$AdLoadCallback.activity.rewardEarned) {
            chooseMusicActivity$AdLoadCallback.activity.playSong(adLoadCallback.song);
        }
        // Clears the ad cooldown flag set by the reward listener 2000 ms after the ad closes.
        new Handler().postDelayed(new com.galtarix.realdrum.activity.ChooseMusicActivity$ClearFlagTask(this), 2000);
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
