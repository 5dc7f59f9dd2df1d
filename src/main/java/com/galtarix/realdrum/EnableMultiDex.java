/*
 * Sets up the app process: it installs MultiDex, starts Mobile Ads, subscribes to the Firebase
 * messaging topic "all", and loads Firebase Remote Config. After a successful fetch and
 * activation, config values are copied into AppPreferences and progressDelayMs. Activity lifecycle
 * callbacks keep resumedActivity pointing at the most recently resumed activity. A process
 * lifecycle observer runs each time the app reaches the resumed state; if the flags and preference
 * checks allow it, it shows a loading dialog on that activity, then after progressDelayMs
 * dismisses it and shows SplashActivity's app-open ad. RemoteConfigHolder carries the config
 * instance from onCreate to the apply methods.
 */
package com.galtarix.realdrum;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galtarix.realdrum.activity.MainActivity;
import com.galtarix.realdrum.activity.SplashActivity;
import com.galtarix.realdrum.util.AppPreferences;

public class EnableMultiDex extends MultiDexApplication implements LifecycleEventObserver {

    /**
     * Set in onCreate so onStateChanged can read preferences without needing an activity.
     */
    public static Context appContext;
    /**
     * Holds the dialog from the latest showLoadingDialog call so the delayed task can dismiss it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Replaced by config_time_progress_ad once remote config is activated; until then the delay is
     * 1500 ms.
     */
    public static int progressDelayMs = 1500;// configurable duration (ms)
    /**
     * Updated on every resume and cleared only when that same activity is destroyed, so it can
     * point at a paused or stopped activity.
     */
    private static Activity resumedActivity;

    private void applyMoreGameConfig() {
        try {
            FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
            // If the holder has no config yet, the resulting exception is caught and printed, and
            // the stored preference is left unchanged.
            String response = remoteConfig.getString("config_moregame");
            if (response.equals("false")) {
                AppPreferences.setOurAppsJson(EnableMultiDex.this, "false");

            } else {
                AppPreferences.setOurAppsJson(EnableMultiDex.this, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTimeBetweenAds() {
        try {
            FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
            long configTimeBetweenAd = remoteConfig.getLong("config_time_between_ad");

            // The long is narrowed to int before it is stored.
            AppPreferences.setFullScreenAdInterval(EnableMultiDex.this, (int) configTimeBetweenAd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyProgressAdTime() {
        try {
            FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
            long configTimeProgressAd = remoteConfig.getLong("config_time_progress_ad");
            // Writes the shared static read by onStateChanged, so only dialogs posted after
            // activation use the new delay.
            progressDelayMs = (int) configTimeProgressAd;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void applyShowAdsTime() {
        try {
            FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
            long configTimeShowAds = remoteConfig.getLong("config_time_show_ads");
            AppPreferences.setInterstitialInterval(EnableMultiDex.this, (int) configTimeShowAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyShowAppOpenTime() {
        try {
            FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
            long configTimeShowAppOpen = remoteConfig.getLong("config_time_show_app_open");
            AppPreferences.setAppOpenInterval(EnableMultiDex.this, (int) configTimeShowAppOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new dialog and overwrites progressDialog without dismissing an earlier
     * one. The dialog is cancelable, so the user can close it early, but the delayed task still
     * shows the ad.
     */
    public static void showLoadingDialog(Activity activity) {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIcon(R.drawable.icon);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Loading Ads");
            progressDialog.setMessage("Please wait ...");
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate executes.
        MultiDex.install(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // ProcessLifecycleOwner sends ON_RESUME, whose target state is RESUMED, when the app's
        // first activity resumes, which happens on launch and on each return from the background.
        if (event.getTargetState().equals(Lifecycle.State.RESUMED)) {
            // Every condition must hold: the splash is not running; no ad, dialog or external
            // activity is showing; the splash has opened at least twice; and AppPreferences
            // reports both the app-open and full-screen intervals as due.
            if (!SplashActivity.isRunning&&!MainActivity.isAdShowing&&!MainActivity.isDialogShowing&&
                    !MainActivity.isExternalActivityOpen&&AppPreferences.getSplashOpenCount(appContext) >= 2 && AppPreferences.isAppOpenDue(appContext)
                    && AppPreferences.isFullScreenAdDue(appContext)) {
                // Nothing is shown unless SplashActivity has loaded an ad and an activity is
                // currently recorded.
                if (SplashActivity.appOpenAd != null && resumedActivity != null) {
                    try {
                        showLoadingDialog(resumedActivity);
                        // A Handler with no looper argument binds to the calling thread's looper,
                        // and lifecycle events arrive on the main thread. With the default of
                        // 1500, the ad appears 1.5 seconds after the app resumes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Dismiss dialog and then show ads
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // resumedActivity is read when the task runs, not when it was
                                    // posted, so the ad goes to whichever activity resumed last by
                                    // then.
                                    SplashActivity.appOpenAd.show(resumedActivity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, progressDelayMs);

                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the lifecycle observer is registered, so onStateChanged always finds it
        // set.
        appContext = this;
        try {
            MobileAds.initialize(EnableMultiDex.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Clears the field only when the destroyed activity is still the recorded one, so
                // destroying a background activity does not drop the current one.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        });
        // Adds this object as an observer of app-wide lifecycle events; it is registered after the
        // activity callbacks so that resumedActivity is already being tracked.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Stored in the holder before the fetch starts, so the completion callbacks and apply
            // methods can find it.
            RemoteConfigHolder.getInstance().setRemoteConfig(firebaseRemoteConfig);
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_setting);


            // The argument 3600 allows cached values up to an hour old. If the fetch fails,
            // nothing is applied and the stored preferences keep their earlier values.
            firebaseRemoteConfig.fetch(3600).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        FirebaseRemoteConfig firebaseRemoteConfig = RemoteConfigHolder.getInstance().getRemoteConfig();
                        // The apply methods read the active values, so they run once the fetched
                        // values are activated.
                        firebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(@NonNull Task<Boolean> activated) {
                                // These calls run without checking the activate result, so they
                                // also run when no new values were activated; each one re-reads
                                // the active config.
                                applyMoreGameConfig();
                                applyShowAdsTime();
                                applyShowAppOpenTime();
                                applyTimeBetweenAds();
                                applyProgressAdTime();
                            }
                        });
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
