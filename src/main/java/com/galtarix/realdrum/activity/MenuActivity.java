/*
 * Shows the app's menu screen. onCreate inflates the layout, switches the window to immersive
 * fullscreen, wires the back arrow and six menu rows, then loads a native ad into the lnNative
 * container. Every menu row shares this activity as its click listener, and onClick dispatches on
 * the tapped view's id: it plays a sound, logs a tap event under the "Menu" category and starts
 * the matching screen. Back presses, from the system key or the back arrow, go through
 * AppUtils.refreshActivity rather than the default back handling.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AppUtils;

public class MenuActivity extends AppCompatActivity implements  View.OnClickListener {
    /**
     * Row containers are looked up in initViews, and they are only used there, to attach the
     * shared click listener.
     */
    LinearLayout vipMenu,rateMenu,settingMenu,moreAppMenu,myRecordMenu;
    LinearLayout drumVolumeMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_menu);
        // The window setup is wrapped so that any exception from these flag calls is only printed,
        // and the screen still goes on to wire its views and load the ad.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // This must follow setContentView, because initViews and the ad container lookup find
        // views in the inflated layout.
        initViews();
        LinearLayout nativeLayout = findViewById(R.id.lnNative);
        com.galtarix.realdrum.util.AdHelper.loadNativeAd(nativeLayout, this, false);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not run here, and what
        // happens on back is left to AppUtils.refreshActivity.
        AppUtils.refreshActivity(this, true);
    }

    private void initViews(){
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(), 2);
                // This reuses the overridden onBackPressed, so the on-screen arrow and the system
                // back key behave the same.
                onBackPressed();
            }
        });
        settingMenu =  findViewById(R.id.lnSettingMenu);
        rateMenu =  findViewById(R.id.lnRateMenu);
        moreAppMenu =  findViewById(R.id.lnMoreAppMenu);
        vipMenu =  findViewById(R.id.lnVipMenu);
        drumVolumeMenu =  findViewById(R.id.lnDrumVolumeMenu);
        myRecordMenu =  findViewById(R.id.lnMyRecordMenu);

        // All six rows point at this activity, so onClick below needs a case for each id, and a
        // row without a case would do nothing when tapped.
        rateMenu.setOnClickListener(this);
        settingMenu.setOnClickListener(this);
        moreAppMenu.setOnClickListener(this);
        vipMenu.setOnClickListener(this);
        drumVolumeMenu.setOnClickListener(this);
        myRecordMenu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case follows the same order: feedback sound, an analytics event with the row's
        // label, then the new screen started on top of this one.
        switch (view.getId()) {
            case R.id.lnVipMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","vip");
                startActivity(new Intent(MenuActivity.this, VipActivity.class));

                break;
            case R.id.lnMoreAppMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","moreapp");
                startActivity(new Intent(MenuActivity.this, OurAppActivity.class));
                break;
            case R.id.lnRateMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","rate");
                startActivity(new Intent(MenuActivity.this, RateUsActivity.class));
                break;
            case R.id.lnSettingMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","setting");
                startActivity(new Intent(MenuActivity.this, SettingActivity.class));
                break;
            case R.id.lnDrumVolumeMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","drumVolume");
                // Only the volume row adds an extra, key "set" with value 1, for
                // SettingVolumeActivity to read.
                startActivity(new Intent(MenuActivity.this, SettingVolumeActivity.class).putExtra("set",1));
                break;
            case R.id.lnMyRecordMenu:
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(this,"Menu","myRecord");
                startActivity(new Intent(MenuActivity.this, MyRecordingActivity.class));
                break;
        }
    }
}
