/*
 * Runs a four-step fullscreen tutorial made of a ViewPager of four fragments, four step indicator
 * layouts and Next/Skip buttons. The int currentPage is shared state: both Next taps and swipes
 * (through onPageSelected) change it. Each change calls updateStepViews to highlight the matching
 * indicator and relabel the buttons. On creation the tutorial is marked as shown in
 * AppPreferences. Leaving always goes through exitTutorial, which either refreshes through
 * AppUtils or opens MainActivity and finishes, depending on a boolean extra read at startup.
 */
package com.galtarix.realdrum.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.MainActivity;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

public class TutorialActivity extends AppCompatActivity implements View.OnClickListener{
    // region variables
    Button nextButton;
    Button skipButton;
    ViewPager viewPager;
    TutorialPagerAdapter pagerAdapter;
    LinearLayout step1Layout;
    LinearLayout step2Layout;
    LinearLayout step3Layout;
    LinearLayout step4Layout;
    // endregion

    // region state
    int currentPage = 0;
    /**
     * Read from the boolean extra "id" in onCreate. When true, the back button exits the tutorial
     * and exitTutorial uses AppUtils.refreshActivity instead of starting MainActivity.
     */
    boolean finishOnExit = false;
    // endregion

    // region implements lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // region initialize recource
        try {
            // Window and system UI flags are set inside a try. Any exception is printed, and setup
            // still continues with the status bar color and view binding.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }catch (Exception e){e.printStackTrace();}
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        // If the launching intent has no "id" extra, this stays false: back presses are ignored
        // and exit opens MainActivity.
        finishOnExit = getIntent().getBooleanExtra("id",false);
        // endregion

        // save tutorial show
        AppPreferences.setTutorialShown(this,true);
        // bind views & listeners
        bindViews();
        // Must run after bindViews, because it attaches this activity as the click listener on the
        // button fields that bindViews assigns.
        bindListeners();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btNext:
                AppUtils.playSound(TutorialActivity.this, 2);
                // Pages are indexed 0 to 3. From page 2, Next moves to 3, where the button reads
                // "Start". From page 3, Next exits instead.
                if (currentPage < 3) {
                    currentPage = currentPage + 1;
                    viewPager.setCurrentItem(currentPage);
                    updateStepViews();
                } else {
                    exitTutorial();
                }
                // Logged after the page change or exit, so the final "Start" tap is also recorded
                // even though exitTutorial has already run.
                EventTracker.logTapEvent(TutorialActivity.this, "Tutorial", "next");
                break;
            case R.id.btSkip:
                AppUtils.playSound(TutorialActivity.this, 2);
                exitTutorial();
                EventTracker.logTapEvent(TutorialActivity.this, "Tutorial", "skip");
                break;
        }
    }
    // endregion

    // region event
    @Override
    public void onBackPressed() {
        // When finishOnExit is false, nothing happens, so the user can leave only with Next or
        // Skip.
        if(finishOnExit) {
            exitTutorial();
        }
    }
    // endregion

    // region Init

    /**
     * Bind listeners
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    /**
     * Bind views
     */
    private void bindViews() {
        nextButton = (Button)findViewById(R.id.btNext);
        skipButton = (Button)findViewById(R.id.btSkip);
        step1Layout = (LinearLayout)findViewById(R.id.lnTut1);
        step2Layout = (LinearLayout)findViewById(R.id.lnTut2);
        step3Layout = (LinearLayout)findViewById(R.id.lnTut3);
        step4Layout = (LinearLayout)findViewById(R.id.lnTut4);

        // create pager adapter for view pager
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the page index: page N sits at index N-1, matching stepNLayout in
        // updateStepViews and the currentPage < 3 bound in onClick. Adding a page means updating
        // all three. Titles are empty because they are never displayed here.
        pagerAdapter.addPage(new TutorialPage1Fragment(), "");
        pagerAdapter.addPage(new TutorialPage2Fragment(), "");
        pagerAdapter.addPage(new TutorialPage3Fragment(), "");
        pagerAdapter.addPage(new TutorialPage4Fragment(), "");
        // set default page
        currentPage = 0;
        // Runs before the adapter is attached; it only needs the step layouts and buttons found
        // above.
        updateStepViews();
        // bind view pager with adapter
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every page alive once created, so each fragment's
        // view and its native ad load are not rebuilt on swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in sync with swipes, so a later Next continues from the
                // swiped-to page.
                currentPage = position;
                updateStepViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Update views when change current step
     */
    private void updateStepViews() {
        // update step layout views
        this.step1Layout.setAlpha(0.2f);
        this.step2Layout.setAlpha(0.2f);
        this.step3Layout.setAlpha(0.2f);
        this.step4Layout.setAlpha(0.2f);
        // Every indicator is first reset to dim alpha 0.2 and scale 1, then only the current one
        // is raised. For currentPage 2, step3Layout ends at alpha 1 and scale 1.2. A value outside
        // 0..3 would leave all four dimmed.
        this.step1Layout.setScaleX(1f);this.step1Layout.setScaleY(1f);
        this.step2Layout.setScaleX(1f);this.step2Layout.setScaleY(1f);
        this.step3Layout.setScaleX(1f);this.step3Layout.setScaleY(1f);
        this.step4Layout.setScaleX(1f);this.step4Layout.setScaleY(1f);
        if(currentPage == 0){
            this.step1Layout.setAlpha(1f);
            this.step1Layout.setScaleX(1.2f);this.step1Layout.setScaleY(1.2f);
        }else if(currentPage == 1){
            this.step2Layout.setAlpha(1f);
            this.step2Layout.setScaleX(1.2f);this.step2Layout.setScaleY(1.2f);
        }else if(currentPage == 2){
            this.step3Layout.setAlpha(1f);
            this.step3Layout.setScaleX(1.2f);this.step3Layout.setScaleY(1.2f);
        }else if(currentPage == 3){
            this.step4Layout.setAlpha(1f);
            this.step4Layout.setScaleX(1.2f);this.step4Layout.setScaleY(1.2f);
        }

        // update next & skip buttons
        if (currentPage == 3){
            // On the last page Skip is hidden and disabled, and Next becomes "Start". Any other
            // page restores Skip and the "Next" label.
            this.skipButton.setVisibility(View.INVISIBLE);
            this.skipButton.setEnabled(false);
            this.nextButton.setText("Start");
        }else {
            this.skipButton.setVisibility(View.VISIBLE);
            this.skipButton.setEnabled(true);
            this.nextButton.setText("Next");
        }
    }
    // endregion

    // region Action methods
    void exitTutorial(){
        // When finishOnExit is true, AppUtils.refreshActivity handles the exit. Otherwise
        // MainActivity is started and this activity finished so it leaves the back stack.
        if(finishOnExit){
            AppUtils.refreshActivity(this,true);
        }else{
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
    // endregion
}
