// Stand-in for the Google Mobile Ads SDK's load callback, base of the app-open, interstitial and
// rewarded load callbacks (an ad service, not served here).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
