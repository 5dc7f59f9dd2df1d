/*
 * Builds AdMob request extras and fills a screen's container with a native ad. loadNativeAd checks
 * the no-ads flag and the network, then loads one ad. It binds the headline, body, action, icon
 * and optional media into the ad_native layout, swaps that layout into the container and counts it
 * with EventTracker.
 */
package com.galtarix.realdrum.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;

/**
 * Ad request extras and the native ad that fills each screen's lnNative.
 */
public class AdHelper {

    /**
     * The extras that mark an AdMob request non-personalised.
     */
    public static Bundle getNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Does nothing while the no-ads flag is set or without a network. A failed load leaves the
     * container empty. The media view is shown only when large is true.
     */
    public static void loadNativeAd(final LinearLayout container, final Activity activity, final boolean large) {
        // Both checks come before any request, so no load is made when ads are removed or the
        // device is offline.
        if (AppPreferences.isExtraFlag(activity) || !AppUtils.isNetworkConnected(activity)) {
            return;
        }
        try {
            new AdLoader.Builder(activity, activity.getString(R.string.NATIVE_G)).forNativeAd(nativeAd -> {
                // The screen may have closed while the ad was loading.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Inflated without a parent, then added to the container below.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.ad_native, null);
                TextView headline = (TextView) adView.findViewById(R.id.tvHeadlineNative);
                TextView body = (TextView) adView.findViewById(R.id.tvBodyNative);
                Button action = (Button) adView.findViewById(R.id.btActionNative);
                ImageView icon = (ImageView) adView.findViewById(R.id.imgIconNative);
                MediaView media = (MediaView) adView.findViewById(R.id.mvMediaNative);
                headline.setText(nativeAd.getHeadline());
                body.setText(nativeAd.getBody());
                action.setText(nativeAd.getCallToAction());
                // An ad may come with no icon; in that case the view is hidden rather than left
                // blank.
                if (nativeAd.getIcon() != null) {
                    icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                } else {
                    icon.setVisibility(View.GONE);
                }
                // Registering each asset view tells NativeAdView which views are the ad's parts,
                // so taps on them count as ad clicks.
                adView.setHeadlineView(headline);
                adView.setBodyView(body);
                adView.setCallToActionView(action);
                adView.setIconView(icon);
                if (large) {
                    adView.setMediaView(media);
                } else {
                    media.setVisibility(View.GONE);
                }
                // Called after every asset view is registered, so the SDK sees the full layout.
                adView.setNativeAd(nativeAd);
                // Clears any earlier ad, so a reload replaces it rather than stacking a second
                // one.
                container.removeAllViews();
                container.addView(adView);
                EventTracker.incrementNumberNative(activity);
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The failure is only logged, and nothing is retried.
                    AppUtils.logDebug("native onAdFailedToLoad");
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            // A failure while building the loader is only printed, and the container keeps its
            // content.
            e.printStackTrace();
        }
    }
}
