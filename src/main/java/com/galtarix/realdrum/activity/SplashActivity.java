/*
 * Runs at each app start: onCreate sets a full-screen window, updates daily and per-start
 * preferences, counts the start, begins loading ads and schedules the next screen. After a
 * 3-second delay the scheduled task opens either the VIP screen or MainActivity, finishes this
 * activity, and may show whichever full-screen ad has loaded by then. The interstitial is kept on
 * this instance, while appOpenAd and isRunning are public statics, and appOpenAd reloads itself
 * after each dismissal. onDestroy drops the pending task, so nothing is started once the splash is
 * gone.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galtarix.realdrum.EnableMultiDex;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.RemoteConfigHolder;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    // Ad controllers
    InterstitialAd interstitialAd;
    /**
     * Static so it outlives this activity; set when a load succeeds, cleared on dismissal, then
     * reloaded.
     */
    public static AppOpenAd appOpenAd;

    /**
     * True from onCreate until onDestroy of a splash instance.
     */
    public static boolean isRunning;

    /**
     * Holds the delayed start of the next screen, which onDestroy drops.
     */
    private final Handler handler = new Handler();


    /**
     * Static and uses EnableMultiDex.appContext rather than an activity, so the dismissal callback
     * can call it again after the splash is gone. Loads a landscape app-open ad; on success it
     * replaces appOpenAd, while a failed load leaves appOpenAd as it was.
     */
    private static void loadAppOpenAd() {
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        AppUtils.logDebug("app open onAdLoaded");

                        appOpenAd = ad;

                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AppUtils.logDebug("app open onAdDismissedFullScreenContent");
                                // Cleared before the reload so a dismissed ad is not shown again
                                // while the next one loads.
                                appOpenAd = null;
                                loadAppOpenAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AppUtils.logDebug("app open onAdFailedToShowFullScreenContent");

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Counts each app-open impression through EventTracker.
                                EventTracker.incrementNumberAppOpen(EnableMultiDex.appContext);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppUtils.logDebug("app open onAdShowedFullScreenContent");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError i) {
                        super.onAdFailedToLoad(i);
                        AppUtils.logDebug("app open loadAdError");

                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                EnableMultiDex.appContext, EnableMultiDex.appContext.getString(R.string.INTER_APP_OPEN), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
    }


    /**
     * Initialises Unity Ads unless AppPreferences.isExtraFlag is set; any exception is printed and
     * ignored.
     */
    private void initUnityAds() {
        try {
            String gameId = "YOUR_UNITY_GAME_ID";
            Random random= new Random();
            int probability=random.nextInt(100);

            if(probability > 50){
                gameId = getApplicationContext().getString(R.string.GAME_ID);
            }else{
                gameId = "YOUR_UNITY_GAME_ID";
            }
            if(!com.galtarix.realdrum.util.AppPreferences.isExtraFlag(this)) {
                UnityAds.initialize(this, gameId, new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String s) {

                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        // Each finished Unity ad is counted as an interstitial.
                        EventTracker.incrementNumberInter(SplashActivity.this);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the navigation task on handler with a 3000 ms delay, then fills the version label at
     * once; onDestroy cancels the task if the splash dies first.
     */
    private void scheduleMainScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // decide main screen to start with (next to splash activity)
                // and start now
                if (AppUtils.isNetworkConnected(SplashActivity.this)
                        && !AppPreferences.isVibrationEnabled(SplashActivity.this)
                        && AppPreferences.getSplashOpenCount(SplashActivity.this) >= 2) {
                    // Reached only when online, with vibration off, and from the second counted
                    // start on. config_show_vip acts as a percentage against nextInt(100), which
                    // yields 0 to 99: with 30, the draws 0 to 30, 31 of 100, open VipActivity.
                    int configShowVip = Integer.parseInt(RemoteConfigHolder.getInstance().getRemoteConfig().getString("config_show_vip"));
                    Random random = new Random();
                    int nextInt = random.nextInt(100);
                    if (configShowVip >= nextInt) {
                        startActivity(new Intent(SplashActivity.this, VipActivity.class).putExtra("id", true));
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // finish() returns at once, so the ad checks below still run with this activity as
                // the host for show.
                finish();


                // The interstitial takes priority, and the app-open ad is tried only when the
                // interstitial is missing or its time gate fails. Both also require
                // isFullScreenAdDue.
                if (interstitialAd != null && AppPreferences.isInterstitialDue(EnableMultiDex.appContext) && AppPreferences.isFullScreenAdDue(EnableMultiDex.appContext)) {
                    interstitialAd.show(SplashActivity.this);
                } else if (appOpenAd != null && AppPreferences.isAppOpenDue(EnableMultiDex.appContext) && AppPreferences.isFullScreenAdDue(EnableMultiDex.appContext)) {
                    appOpenAd.show(SplashActivity.this);
                }
            }
        }, 3000);

        // Runs right away rather than inside the delayed task; if the lookup fails, the label
        // keeps its inflated text.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            TextView version = findViewById(R.id.tvVersion);
            version.setText("Version " + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts Unity and interstitial loading on every start. The app-open ad loads only when
     * isExtraFlag is off and the start count is at least 2; onCreate increments the count first,
     * so the very first start sees 1 and skips it.
     */
    void initAds() {
        initUnityAds();

        loadInterstitialAd();
        if (AppPreferences.getSplashOpenCount(SplashActivity.this) >= 2 && !AppPreferences.isExtraFlag(this)) {
            loadAppOpenAd();
        }
    }

    /**
     * Builds a request and, unless isExtraFlag is set, loads the interstitial asynchronously into
     * the interstitialAd field; the delayed task can show it only if loading has finished within
     * the 3 seconds.
     */
    void loadInterstitialAd() {

        try {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Adds non-personalised extras when consent is anything but PERSONALIZED and the user
            // is in the EEA or the location is unknown; statuses are compared by their string
            // form.
            if (!ConsentInformation.getInstance(this).getConsentStatus().toString().equals(ConsentStatus.PERSONALIZED.toString())
                    && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {

                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, AdHelper.getNonPersonalizedExtras());

            }
            AdRequest adRequest = adRequestBuilder.build();
            if (!com.galtarix.realdrum.util.AppPreferences.isExtraFlag(this)) {
                InterstitialAd.load(this, getString(R.string.INTER_G), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd1) {
                        super.onAdLoaded(interstitialAd1);
                        // Stored on this instance, where the delayed navigation task reads it.
                        interstitialAd = interstitialAd1;
                        interstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AppUtils.logDebug("onAdDismissedFullScreenContent");

                                // Together with the show callback below, keeps
                                // MainActivity.interstitialShowing true only while this ad is on
                                // screen.
                                MainActivity.interstitialShowing = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AppUtils.logDebug("onAdFailedToShowFullScreenContent");

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                AppUtils.logDebug("onAdImpression");
                                EventTracker.incrementNumberInter(SplashActivity.this);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                AppUtils.logDebug("onAdShowedFullScreenContent");

                                MainActivity.interstitialShowing = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AppUtils.logDebug("onAdFailedToLoad " + loadAdError.toString());
                        // A failed load leaves the field null, so the delayed task falls back to
                        // the app-open ad.
                        interstitialAd = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: preferences and the start count are updated before initAds reads the count,
     * and the content view is set before scheduleMainScreen looks up the version label.
     */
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
        setContentView(R.layout.actvity_splash);
        AppUtils.setStatusBarTheme(this);

        // Runs at most once per day: when the stored open date differs from today, unlockLesson is
        // called and today is stored, so later starts on the same day skip this block.
        if(!com.galtarix.realdrum.util.AppPreferences.getOpenAppDate(this).equals(AppUtils.getTodayDate())) {
            com.galtarix.realdrum.util.AppPreferences.unlockLesson(this, "");
            com.galtarix.realdrum.util.AppPreferences.setOpenAppDate(this, AppUtils.getTodayDate());
        }
        // Unlike the daily block above, this runs on every start, as does unlockStyle below.
        com.galtarix.realdrum.util.AppPreferences.unlockDrum(this, "");

        // With vibration off, the card drum preference is forced to 1 on each start.
        if(!com.galtarix.realdrum.util.AppPreferences.isVibrationEnabled(this)) {
            if (com.galtarix.realdrum.util.AppPreferences.getCardDrum(this) != 1)
                com.galtarix.realdrum.util.AppPreferences.setCardDrum(this, 1);
        }
        com.galtarix.realdrum.util.AppPreferences.unlockStyle(this, "");
        // With vibration off, a stored drum style of 3 is moved to 4 on each start; other styles
        // are kept.
        if(!com.galtarix.realdrum.util.AppPreferences.isVibrationEnabled(this)) {
            if (com.galtarix.realdrum.util.AppPreferences.getDrumStyle(this) == 3) {
                com.galtarix.realdrum.util.AppPreferences.setDrumStyle(this, 4);
            }
        }

        // Incremented before initAds and the delayed task read it, so the first start counts as 1
        // and both the app-open load and the VIP check begin from the second start.
        com.galtarix.realdrum.util.AppPreferences.setSplashOpenCount(this, com.galtarix.realdrum.util.AppPreferences.getSplashOpenCount(this) + 1);

        // Raised before ads load and navigation is scheduled; onDestroy lowers it.
        isRunning = true;

        initAds();

        scheduleMainScreen();

        EventTracker.logOpenAppDay(this);
    }


    @Override
    public void onBackPressed() {
        // Don't allow user to navigate back from splash screen.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation task, so a splash closed within the 3 seconds opens no
        // other screen and shows no ad.
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
    }

}
