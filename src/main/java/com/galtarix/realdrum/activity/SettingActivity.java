/*
 * Settings screen: a toolbar, a list of rows that each open another screen or share the app, and
 * three switches whose states are saved to AppPreferences. The activity is the click listener for
 * every row and dispatches on the view id in onClick; each row plays the click sound and logs a
 * "Setting" tap first. Colors come from applyTheme, which runs in onCreate and again in onResume
 * so they match the current theme. The back arrow, the toolbar home item and the system back key
 * all pass through onBackPressed, which hands off to AppUtils.refreshActivity.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.tutorial.TutorialActivity;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout colorLayout;
    LinearLayout listRecordLayout;

    LinearLayout moreAppLayout;
    LinearLayout privacyLayout;
    LinearLayout rateLayout;
    LinearLayout shareLayout;
    LinearLayout tipLayout;
    LinearLayout vipLayout;
    LinearLayout volumeLayout;

    LinearLayout termsLayout;
    Toolbar toolbar;

    /**
     * Each switch mirrors one stored flag: hidden toolbar, animation and click sound.
     */
    SwitchCompat animationSwitch;
    SwitchCompat clickSoundSwitch;
    SwitchCompat hideToolbarSwitch;


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before the getSupportActionBar calls, so those calls configure this toolbar as
        // the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        shareLayout = (LinearLayout) findViewById(R.id.lnShareApp);
        rateLayout = (LinearLayout) findViewById(R.id.lnRateUs);
        colorLayout = (LinearLayout) findViewById(R.id.lnColorApp);
        vipLayout = (LinearLayout) findViewById(R.id.lnVip);
        tipLayout = (LinearLayout) findViewById(R.id.lnTip);
        moreAppLayout = (LinearLayout) findViewById(R.id.lnMoreApp);
        privacyLayout = (LinearLayout) findViewById(R.id.lnPrivacy);
        termsLayout = (LinearLayout) findViewById(R.id.lnTermOfUse);
        volumeLayout = (LinearLayout) findViewById(R.id.lnVolumeDrum);
        listRecordLayout = (LinearLayout) findViewById(R.id.lnListRecord);
        // All ten rows share this activity as their listener; a new row needs both a registration
        // here and a matching case in onClick.
        listRecordLayout.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);

        hideToolbarSwitch = findViewById(R.id.swHideToolbar);
        animationSwitch = findViewById(R.id.swAnimation);
        clickSoundSwitch = findViewById(R.id.swClickSound);

        // Each switch listener logs a tap and writes the new checked state straight to its
        // preference; nothing else on this screen reacts to the change.
        hideToolbarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                EventTracker.logTapEvent(SettingActivity.this, "Setting", "switchHideToolbar");
                AppPreferences.setToolbarHidden(SettingActivity.this, isChecked);
            }
        });

        animationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                EventTracker.logTapEvent(SettingActivity.this, "Setting", "switchAnimation");
                AppPreferences.setAnimationEnabled(SettingActivity.this, isChecked);
            }
        });

        clickSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                EventTracker.logTapEvent(SettingActivity.this, "Setting", "switchClickSound");
                AppPreferences.setSoundClickEnabled(SettingActivity.this, isChecked);
            }
        });

        // Stored values are applied after the listeners are attached, so a setChecked that changes
        // a switch's state also runs its listener, which writes the same value back.
        hideToolbarSwitch.setChecked(AppPreferences.isToolbarHidden(this));
        animationSwitch.setChecked(AppPreferences.isAnimationEnabled(this));
        clickSoundSwitch.setChecked(AppPreferences.isSoundClickEnabled(this));
    }

    /**
     * Toolbar and status bar use the fixed status_bar color. Each switch thumb takes the color
     * from AppUtils.getThemeColorRes, while the track stays gray_4. This method needs the toolbar
     * and switch fields, so it must run after initViews.
     */
    void applyTheme() {
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.status_bar));

        hideToolbarSwitch.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(this, AppUtils.getThemeColorRes(this))));
        hideToolbarSwitch.setTrackTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_4)));

        animationSwitch.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(this, AppUtils.getThemeColorRes(this))));
        animationSwitch.setTrackTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_4)));

        clickSoundSwitch.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(this, AppUtils.getThemeColorRes(this))));
        clickSoundSwitch.setTrackTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_4)));
    }
    /**
     * System back does not use the default back handling; it calls AppUtils.refreshActivity with
     * true, and the back arrow and toolbar home item route here too.
     */
    @Override
    public void onBackPressed() {
        AppUtils.refreshActivity(this, true);
    }

    @Override
    public void onClick(View view) {
        // An id with no case does nothing. Every case plays sound type 2 and logs a tap under
        // "Setting" before acting.
        switch (view.getId()) {
            case R.id.lnColorApp: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "theme");
                Intent intent = new Intent(this, ThemeActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.lnListRecord: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "list_record");
                Intent intent = new Intent(this, MyRecordingActivity.class);
                startActivity(intent);
                // Only this row and the volume row call refreshActivity (with false) after
                // starting the next screen.
                AppUtils.refreshActivity(this, false);
                break;
            }
            case R.id.lnMoreApp: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "ourApps");
                Intent intent = new Intent(this, OurAppActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.lnPrivacy: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "privacy");
                // One PolicyActivity serves both documents: "id" true here for privacy, false in
                // the terms-of-use case.
                Intent intent = new Intent(this, PolicyActivity.class).putExtra("id", true);
                startActivity(intent);
                break;
            }
            case R.id.lnRateUs: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "rateUs");
                Intent intent = new Intent(this, RateUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.lnShareApp: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "share");
                AppUtils.shareApp(this);
                break;
            }
            case R.id.lnTermOfUse: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "termOfUse");
                Intent intent = new Intent(this, PolicyActivity.class).putExtra("id", false);
                startActivity(intent);
                break;
            }
            case R.id.lnTip: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "tip");
                // TutorialActivity is opened with "id" set to true.
                Intent intent = new Intent(this, TutorialActivity.class).putExtra("id", true);
                startActivity(intent);
                break;
            }
            case R.id.lnVip: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "vip");
                Intent intent = new Intent(this, VipActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.lnVolumeDrum: {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Setting", "volumeDrum");
                Intent intent = new Intent(this, SettingVolumeActivity.class);
                // The "set" extra is passed as 1 to SettingVolumeActivity.
                intent.putExtra("set", 1);
                startActivity(intent);
                AppUtils.refreshActivity(this, false);
                break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Window flags are set after the layout is inflated; failures are only printed.
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A failure while loading the ad is printed and does not stop the rest of setup.
            AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Goes through onBackPressed, so the back arrow follows the same refreshActivity path as
        // the system back key.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                onBackPressed();
            }
        });
        findViewById(R.id.imgRate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                // Opens RateUsActivity without an isExit extra, so its exit text stays hidden and
                // no exit broadcast is sent.
                startActivity(new Intent(SettingActivity.this, RateUsActivity.class));
            }
        });
        // initViews must run before applyTheme, which tints the toolbar and switches it assigns.
        initViews();
        applyTheme();
    }

    /**
     * The home item is sent to onBackPressed; the method returns false for every item, including
     * home.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every return to this screen, such as after ThemeActivity closes, so the
        // thumb tint follows the current theme color.
        applyTheme();
    }
}
