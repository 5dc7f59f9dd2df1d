/*
 * Shows a five-star rating dialog and sends the user to feedback or to the store listing depending
 * on the stored rating. Each star tap writes its count to AppPreferences and then redraws all
 * stars from that stored value, so the preference is the shared state between the star listeners,
 * updateStars and the submit handler. onCreate applies window flags, inflates the layout, loads a
 * native ad and reads the isExit extra before wiring the views. initViews must run before
 * setClickListeners, because the listeners use the view fields it assigns.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

public class RateUsActivity extends AppCompatActivity {
    LinearLayout dialogLayout;
    LinearLayout exitLayout;

    /**
     * Taken from the "isExit" intent extra in onCreate, defaulting to false; when true the exit
     * text is shown, and tapping it also sends the exitFromRateApp broadcast.
     */
    boolean isExit = false;

    ImageView ratingStar1;
    ImageView ratingStar2;
    ImageView ratingStar3;
    ImageView ratingStar4;
    ImageView ratingStar5;
    TextView exitText;
    TextView submitText;
    /**
     * Copy of the stored rating that controls the submit button; it is refreshed only in
     * updateStars, so it stays 0 until a star is tapped.
     */
    int rating = 0;

    /**
     * Each star stores its own position (1 to 5) as the rating, so tapping star 2 after star 5
     * lowers the stored value to 2; updateStars then redraws from the preference, not from the
     * tapped view.
     */
    private void setClickListeners() {
        ratingStar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "1star");
                AppPreferences.setRateApp(RateUsActivity.this, 1);
                updateStars();
            }
        });

        ratingStar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "2star");
                AppPreferences.setRateApp(RateUsActivity.this, 2);
                updateStars();
            }
        });
        ratingStar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "3star");
                AppPreferences.setRateApp(RateUsActivity.this, 3);
                updateStars();
            }
        });
        ratingStar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "4star");
                AppPreferences.setRateApp(RateUsActivity.this, 4);
                updateStars();
            }
        });
        ratingStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "5star");
                AppPreferences.setRateApp(RateUsActivity.this, 5);
                updateStars();
            }
        });

        // Closes only this screen, with no broadcast, unlike exitText when isExit is set.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                exitActivity();
            }
        });
    }

    private void exitActivity() {
        finish();
    }

    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.lnDialogRateApp);
        ratingStar1 = (ImageView) findViewById(R.id.imgStarLight1Rate);
        ratingStar2 = (ImageView) findViewById(R.id.imgStarLight2Rate);
        ratingStar3 = (ImageView) findViewById(R.id.imgStarLight3Rate);
        ratingStar4 = (ImageView) findViewById(R.id.imgStarLight4Rate);
        ratingStar5 = (ImageView) findViewById(R.id.imgStarLight5Rate);
        exitLayout = (LinearLayout) findViewById(R.id.lnExitRateApp);
        exitText = (TextView) findViewById(R.id.tvExitAppRate);
        // Exit text is hidden by default and shown below only when the screen was opened with
        // isExit true, so isExit must be read before this method runs.
        exitText.setVisibility(View.GONE);
        exitLayout = (LinearLayout) findViewById(R.id.lnExitRateApp);
        submitText = (TextView) findViewById(R.id.tvSubmitRate);
        // rating is still 0 here, so submit starts dimmed and disabled even if a rating was stored
        // earlier.
        updateSubmitState();
        if (isExit) {
            exitText.setVisibility(View.VISIBLE);
        }
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                finish();
                // The broadcast goes out after finish() and only in exit mode; any exception from
                // sending it is printed and the screen still closes.
                try {
                    if (isExit) {
                        sendBroadcast(new Intent("exitFromRateApp"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(), 2);
                EventTracker.logTapEvent(RateUsActivity.this, "Rate", "submit");
                // Reads the stored preference rather than the rating field. Example: 3 stars gives
                // 3 < 4, so the feedback path runs; 4 or 5 opens the store listing for this
                // package. The screen finishes in both cases.
                int selectedRating = AppPreferences.getRateApp(RateUsActivity.this);
                if (selectedRating < 4) {
                    AppUtils.sendFeedback(RateUsActivity.this);
                    finish();
                } else {
                    AppUtils.openStoreListing(RateUsActivity.this, getPackageName());
                    finish();
                }
            }
        });
    }

    /**
     * Syncs the rating field and submit state first, then fills stars 1 to n and clears the rest.
     * Example: a stored 3 marks stars 1–3 selected and 4–5 unselected. A value outside 0 to 5
     * leaves every image unchanged.
     */
    private void updateStars() {
        rating = AppPreferences.getRateApp(this);
        updateSubmitState();

        if (AppPreferences.getRateApp(this) == 0) {
            ratingStar1.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_un_selected);
        } else if (AppPreferences.getRateApp(this) == 1) {
            ratingStar1.setImageResource(R.drawable.ic_star_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_un_selected);
        } else if (AppPreferences.getRateApp(this) == 2) {
            ratingStar1.setImageResource(R.drawable.ic_star_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_un_selected);
        } else if (AppPreferences.getRateApp(this) == 3) {
            ratingStar1.setImageResource(R.drawable.ic_star_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_un_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_un_selected);
        } else if (AppPreferences.getRateApp(this) == 4) {
            ratingStar1.setImageResource(R.drawable.ic_star_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_un_selected);
        } else if (AppPreferences.getRateApp(this) == 5) {
            ratingStar1.setImageResource(R.drawable.ic_star_selected);
            ratingStar2.setImageResource(R.drawable.ic_star_selected);
            ratingStar3.setImageResource(R.drawable.ic_star_selected);
            ratingStar4.setImageResource(R.drawable.ic_star_selected);
            ratingStar5.setImageResource(R.drawable.ic_star_selected);
        }
    }
    void updateSubmitState() {
        // 0 means nothing has been picked: submit is drawn at 40% opacity and ignores taps. Any
        // other value restores full opacity and enables it.
        if (rating == 0) {
            submitText.setAlpha(0.4f);
            submitText.setEnabled(false);
        } else {
            submitText.setAlpha(1f);
            submitText.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and immersive flags are set before the layout is inflated; a failure here is
        // only printed, and the screen continues without them.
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

        setContentView(R.layout.activity_rate_us);
        AppUtils.setStatusBarColor(this, R.color.translucent_3);
        // Placed after setContentView because the ad container lnNative only exists once the
        // layout is inflated.
        AdHelper.loadNativeAd(
                (LinearLayout) findViewById(R.id.lnNative), this, true);

        // Must run before initViews, which decides whether to show the exit text from isExit;
        // without the extra the flag stays false.
        try {
            if (getIntent().hasExtra("isExit")) {
                isExit = getIntent().getBooleanExtra("isExit", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception during view setup or listener wiring is printed and swallowed, so the
        // screen can stay open with some views unwired.
        try {
            initViews();
            setClickListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
