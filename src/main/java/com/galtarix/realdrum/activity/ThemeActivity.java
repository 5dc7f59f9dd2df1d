/*
 * Shows eight colour swatches, stores the one the user picks, and tints a preview image and a
 * preview toolbar with the theme colour. onCreate inflates the layout, finds the views in
 * initViews and wires the listeners. It then runs the stored index through selectTheme, so the
 * screen opens showing the saved choice. Each swatch tap goes from onClick to selectTheme, which
 * writes the index to AppPreferences before redrawing the swatches and the preview. Swatches 7 and
 * 8 are selectable only while AppPreferences.isVibrationEnabled is true; otherwise the tap opens
 * VipActivity, whose purchase and restore paths set that flag to true.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * colorOptionN holds the view with id imgColorN, and N is the same number selectTheme receives
     * and stores. Example: colorOption3 is imgColor3 and maps to type 3.
     */
    ImageView previewImage,colorOption1,colorOption2,colorOption3,colorOption4,colorOption5,colorOption6,colorOption7,colorOption8;
    LinearLayout toolbarPreview;
    Toolbar toolbar;

    /**
     * Must run after initViews has assigned the eight fields, otherwise each call here would throw
     * a NullPointerException.
     */
    private void setClickListeners() {
        colorOption1.setOnClickListener(this);
        colorOption2.setOnClickListener(this);
        colorOption3.setOnClickListener(this);
        colorOption4.setOnClickListener(this);
        colorOption5.setOnClickListener(this);
        colorOption6.setOnClickListener(this);
        colorOption7.setOnClickListener(this);
        colorOption8.setOnClickListener(this);
    }

    private void updatePreviewColor() {
        // Both the preview image tint and the preview toolbar background come from the same
        // AppUtils.getThemeColorRes lookup, so they always show one colour.
        previewImage.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, AppUtils.getThemeColorRes(this))));
        toolbarPreview.setBackgroundColor(ContextCompat.getColor(this, AppUtils.getThemeColorRes(this)));
    }

    /**
     * Returns every swatch to its own colour so that only one swatch at a time can carry the white
     * filter. Without this, the previously chosen swatch would stay white after a new pick.
     */
    private void resetColorFilters() {
        colorOption1.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_1));
        colorOption2.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_2));
        colorOption3.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_3));
        colorOption4.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_4));
        colorOption5.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_5));
        colorOption6.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_6));
        colorOption7.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_7));
        colorOption8.setColorFilter(ContextCompat.getColor(this, R.color.color_theme_8));
    }

    /**
     * Stores the index before anything is redrawn, so the preview lookup below sees the new value.
     * Example: type 3 resets all eight swatches, whitens colorOption3 and plays sound 2. A type
     * outside 1 to 8 is still stored and the preview is still updated, but no swatch turns white
     * and no sound plays.
     */
    private void selectTheme(int type) {
        AppPreferences.setThemeIndex(this, type);
        resetColorFilters();
        switch (type) {
            case 1:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption1.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 2:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption2.setColorFilter(ContextCompat.getColor(this, R.color.white));

                break;
            case 3:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption3.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 4:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption4.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 5:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption5.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 6:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption6.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 7:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption7.setColorFilter(ContextCompat.getColor(this, R.color.white));
                break;
            case 8:
                AppUtils.playSound(this.getApplicationContext(), 2);
                colorOption8.setColorFilter(ContextCompat.getColor(this, R.color.white));

                break;
        }
        // Runs after the switch for every type, including unmatched ones.
        updatePreviewColor();
    }

    /**
     * setSupportActionBar has to come before the getSupportActionBar calls, because they configure
     * the toolbar installed here. The title text is fixed and not read from resources.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("App Color");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        colorOption1=findViewById(R.id.imgColor1);
        colorOption2=findViewById(R.id.imgColor2);
        colorOption3=findViewById(R.id.imgColor3);
        colorOption4=findViewById(R.id.imgColor4);
        colorOption5=findViewById(R.id.imgColor5);
        colorOption6=findViewById(R.id.imgColor6);
        colorOption7=findViewById(R.id.imgColor7);
        colorOption8=findViewById(R.id.imgColor8);

        previewImage=findViewById(R.id.imgPreview);
        toolbarPreview=findViewById(R.id.lnToolbarPreview);
    }

    private void openVipActivity() {
        startActivity(new Intent(this, VipActivity.class));
    }

    /**
     * The toolbar up arrow is routed to the same onBackPressed as the system back key, and the
     * item is still passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key always goes through
        // AppUtils.refreshActivity instead of the default finish.
        AppUtils.refreshActivity(this, true);
    }

    @Override
    public void onClick(View v) {
        // Each swatch logs a "Theme" tap event named colorN before changing the theme. Ids with no
        // case are ignored.
        switch (v.getId()) {
            case R.id.imgColor1: {
                EventTracker.logTapEvent(this, "Theme", "color1");
                selectTheme(1);
                return;
            }
            case R.id.imgColor2: {
                EventTracker.logTapEvent(this, "Theme", "color2");
                selectTheme(2);
                return;
            }
            case R.id.imgColor3: {
                EventTracker.logTapEvent(this, "Theme", "color3");
                selectTheme(3);
                return;
            }
            case R.id.imgColor4: {
                EventTracker.logTapEvent(this, "Theme", "color4");
                selectTheme(4);
                return;
            }
            case R.id.imgColor5: {
                EventTracker.logTapEvent(this, "Theme", "color5");
                selectTheme(5);
                return;
            }
            case R.id.imgColor6: {
                EventTracker.logTapEvent(this, "Theme", "color6");
                selectTheme(6);
                return;
            }
            case R.id.imgColor7: {
                EventTracker.logTapEvent(this, "Theme", "color7");
                // When the flag is false the index is not stored and the swatches are left
                // untouched; only VipActivity opens.
                if (AppPreferences.isVibrationEnabled(this)) {
                    selectTheme(7);
                    return;
                }
                openVipActivity();
                return;
            }
            case R.id.imgColor8: {
                EventTracker.logTapEvent(this, "Theme", "color8");
                if (AppPreferences.isVibrationEnabled(this)) {
                    selectTheme(8);
                    return;
                }
                openVipActivity();
                return;
            }
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_theme);
        try {
            // The fullscreen and immersive flags are set inside a try block, so a failure here is
            // only printed and setup continues.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        // The on-screen back icon plays sound 2 and then takes the same path as the system back
        // key.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(ThemeActivity.this.getApplicationContext(), 2);
                ThemeActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.imgRate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(ThemeActivity.this.getApplicationContext(), 2);
                ThemeActivity.this.startActivity(new Intent(ThemeActivity.this, RateUsActivity.class));
            }
        });

        // Order matters: the views must exist before listeners are attached, and both must be
        // ready before selectTheme touches the swatches and the preview.
        initViews();
        setClickListeners();
        // Replays the saved index so the highlighted swatch and the preview match the stored theme
        // when the screen opens.
        selectTheme(AppPreferences.getThemeIndex(this));
        // Fills the lnNative container, passing true as the third argument.
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, true);



    }
}
