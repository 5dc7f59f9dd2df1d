package com.galtarix.realdrum.activity;

/**
 * The constructor argument is not kept. The task only clears the cooldown flag.
 */
class ChooseMusicActivity$ClearFlagTask implements Runnable {
    ChooseMusicActivity$ClearFlagTask(ChooseMusicActivity$UnlockAdCallback chooseMusicActivity$UnlockAdCallback) {
    }

    public void run() {
        try {
            MainActivity.adCooldownActive = false;
        } catch (Exception unused) {
        }
    }
}
