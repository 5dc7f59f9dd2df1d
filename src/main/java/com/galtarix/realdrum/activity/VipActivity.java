/*
 * Subscription screen offering three plans, each tied to one of the string resources
 * ID_SUBSCRIPTION_1 to ID_SUBSCRIPTION_3. onCreate builds the views, highlights plan 1, and
 * collects the three ids into subscriptionIds. It hands that list to a new n0 created with this
 * activity and the BASE64 string. The activity implements o0, and its overridden o0 methods write
 * results into shared fields: l fills the price labels and sets productsLoaded, which
 * startPurchase and g check, and i appends to ownedProducts, which restorePurchases scans. A
 * matching purchase or restore sets the extra flag and the vibration flag in AppPreferences to
 * true; ThemeActivity reads the vibration flag to unlock its last two colours.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

import e.a.a.n0;
import e.a.a.o0;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends AppCompatActivity implements View.OnClickListener, o0 {
    FrameLayout oneMonthFrame,sixMonthsFrame,oneYearFrame;
    Button restoreButton,purchaseButton,privacyButton,termsButton;
    TextView priceOneMonth,priceSixMonths,priceOneYear;
    ImageView cancelButton;

    /**
     * Assigned only at the end of onCreate.
     */
    n0 billingClient;
    /**
     * Filled in onCreate in plan order, giving plan 1, plan 2, plan 3.
     */
    ArrayList<String> subscriptionIds =new ArrayList<>();

    /**
     * Stays false until l runs. While it is false, startPurchase shows a toast instead of calling
     * billingClient, and g stays silent.
     */
    private boolean productsLoaded = false;

    /**
     * Only 1, 2 or 3 is ever assigned: 1 means fr1Month and ID_SUBSCRIPTION_1, 2 means fr6Months
     * and ID_SUBSCRIPTION_2, 3 means fr1Year and ID_SUBSCRIPTION_3.
     */
    int selectedPlan=1;
    /**
     * Read from the boolean "id" extra, defaulting to false. It decides which branch onBackPressed
     * takes.
     */
    boolean openedFromMain=false;

    /**
     * Appended to by i and never cleared, so repeated calls to i add entries again.
     * restorePurchases only looks for a match, so repeats do not change its result.
     */
    ArrayList<e.a.a.r0.c_2> ownedProducts=new ArrayList<>();

    /**
     * Passes the activity and the id string of the selected plan to billingClient.p0. Example:
     * selectedPlan 2 passes ID_SUBSCRIPTION_2.
     */
    private void startPurchase() {
        if (productsLoaded) {
            if (selectedPlan==1) {
                billingClient.p0(this, getString(R.string.ID_SUBSCRIPTION_1));
            }
            else if (selectedPlan==2) {
                billingClient.p0(this, getString(R.string.ID_SUBSCRIPTION_2));
            }
            else if (selectedPlan==3) {
                billingClient.p0(this, getString(R.string.ID_SUBSCRIPTION_3));
            }
        }
        else {
            Toast.makeText(VipActivity.this, "Unable to process billing. Please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    private void setClickListeners() {
        restoreButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        oneMonthFrame.setOnClickListener(this);
        sixMonthsFrame.setOnClickListener(this);
        oneYearFrame.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initViews() {
        restoreButton=findViewById(R.id.btRestore);
        purchaseButton=findViewById(R.id.btPurchase);
        privacyButton =findViewById(R.id.btPrivacy);
        termsButton =findViewById(R.id.btTermOfUse);

        priceOneMonth =findViewById(R.id.tvPrice1Month);
        priceSixMonths =findViewById(R.id.tvPrice6Months);
        priceOneYear =findViewById(R.id.tvPrice1Year);

        oneMonthFrame=findViewById(R.id.fr1Month);
        sixMonthsFrame=findViewById(R.id.fr6Months);
        oneYearFrame=findViewById(R.id.fr1Year);

        cancelButton=findViewById(R.id.imgCancel);

        // The purchase button uses the same theme colour resource that ThemeActivity previews.
        purchaseButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this,  AppUtils.getThemeColorRes(this))));



    }

    /**
     * Stops at the first entry whose b() equals any of the three ids. Example: entries [other,
     * ID_SUBSCRIPTION_2] skip the first, then set both flags and show the success toast. An empty
     * list shows the "never bought" toast. A non-empty list with no match shows nothing.
     */
    private void restorePurchases() {
        if (ownedProducts.size()!=0) {
            for (int i=0;i<ownedProducts.size();i++) {
                if (ownedProducts.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_1))||ownedProducts.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_2))||ownedProducts.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_3))) {
                    AppPreferences.setExtraFlag(this, true);
                    AppPreferences.setVibrationEnabled(this, true);
                    Toast.makeText(VipActivity.this, "Restore Premium Package Success!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }
        else {
            Toast.makeText(this, "You have never bought a Premium Package!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setting a plain background colour replaces any earlier drawable, which clears the old
     * highlight before the chosen frame receives vip_bg_seleccted.
     */
    private void updatePlanSelection(){
        oneMonthFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
        sixMonthsFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));
        oneYearFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent));

        if (selectedPlan==1) {
            oneMonthFrame.setBackgroundResource(R.drawable.vip_bg_seleccted);
        }
        else if (selectedPlan==2) {
            sixMonthsFrame.setBackgroundResource(R.drawable.vip_bg_seleccted);
        }
        else if (selectedPlan==3) {
            oneYearFrame.setBackgroundResource(R.drawable.vip_bg_seleccted);

        }
    }

    /**
     * Only logs; no state changes.
     */
    @Override
    public void d(e.a.a.r0.b_2 purchase) {
        AppUtils.logDebug("onPurchaseAcknowledged");
    }

    /**
     * Only logs; no state changes.
     */
    @Override
    public void e(e.a.a.r0.b_2 purchase) {
        AppUtils.logDebug("onPurchaseConsumed");
    }

    /**
     * The toast appears only after l has run, so errors reported before the prices arrive are only
     * logged.
     */
    @Override
    public void g(n0 billingClient, e.a.a.r0.a_2 billingException) {
        AppUtils.logDebug("onPurchaseConsumed "+billingException.a().toString());
        if (productsLoaded) {
            Toast.makeText(VipActivity.this, "Unable to process billing. Please try again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void i(e.a.a.q0.c_2 skuDetails, List<e.a.a.r0.b_2> purchases, boolean success) {
        AppUtils.logDebug("onPurchasedProductsFetched "+purchases.size());
        for (int i=0;i<purchases.size();i++) {
            ownedProducts.add(purchases.get(i).c());
        }
    }

    @Override
    public void k(List<e.a.a.r0.b_2> purchases) {
        AppUtils.logDebug("onProductsPurchased");
        // Each matching purchase adds 200 to the rate counter, so a list with two matching
        // purchases adds 400. Purchases with other ids are skipped.
        for (int i=0;i<purchases.size();i++) {
            if (purchases.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_1))||purchases.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_2))||purchases.get(i).b().equals(getString(R.string.ID_SUBSCRIPTION_3))) {
                AppPreferences.setExtraFlag(this, true);
                AppPreferences.setVibrationEnabled(this, true);
                AppPreferences.setRateCounter(this,AppPreferences.getRateCounter(this)+200);
                Toast.makeText(VipActivity.this, "Buy Premium Success!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sets productsLoaded even when the list is empty, which lets startPurchase proceed. Entries
     * are matched to labels by b(), and a() becomes the label text. Entries matching none of the
     * three ids are ignored, and labels with no match keep their layout text.
     */
    @Override
    public void l(List<e.a.a.r0.c_2> skuDetails) {
        AppUtils.logDebug("onProductsFetched "+skuDetails.size());
        productsLoaded = true;
        for (int i=0;i<skuDetails.size();i++) {
            e.a.a.r0.c_2 skuDetail= skuDetails.get(i);
            if (skuDetail.b().equals(getString(R.string.ID_SUBSCRIPTION_1))) {
                priceOneMonth.setText(skuDetail.a());
            }
            else if (skuDetail.b().equals(getString(R.string.ID_SUBSCRIPTION_2))) {
                priceSixMonths.setText(skuDetail.a());
            }
            else if (skuDetail.b().equals(getString(R.string.ID_SUBSCRIPTION_3))) {
                priceOneYear.setText(skuDetail.a());
            }
        }
    }

    /**
     * When openedFromMain is true, the default back handling runs and MainActivity is started.
     * Otherwise control goes to AppUtils.refreshActivity, as in ThemeActivity.
     */
    @Override
    public void onBackPressed() {
        if (openedFromMain) {
            super.onBackPressed();
            startActivity(new Intent(this, MainActivity.class));
        }
        else {
            AppUtils.refreshActivity(this, true);
        }
    }

    @Override
    public void onClick(View v){
        // Every handled id plays sound 2 and logs a "Vip" tap event before acting. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btRestore: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "restore");
                restorePurchases();
                return;
            }
            case R.id.btPurchase: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "purchase");
                startPurchase();
                return;
            }
            case R.id.btPrivacy: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "privacy");
                // Privacy and terms open the same PolicyActivity; only the boolean "id" extra
                // differs, true here and false for terms.
                startActivity(new Intent(this,PolicyActivity.class).putExtra("id",true));
                return;
            }
            case R.id.btTermOfUse: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "termOfUse");
                startActivity(new Intent(this,PolicyActivity.class).putExtra("id",false));
                return;
            }
            case R.id.fr1Month: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "view1Month");
                // Only changes the highlight; no purchase starts until btPurchase is tapped.
                selectedPlan=1;
                updatePlanSelection();
                return;
            }
            case R.id.fr6Months: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "view6Monthhs");
                selectedPlan=2;
                updatePlanSelection();
                return;
            }
            case R.id.fr1Year: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "view1Year");
                selectedPlan=3;
                updatePlanSelection();
                return;
            }
            case R.id.imgCancel: {
                AppUtils.playSound(this.getApplicationContext(), 2);
                EventTracker.logTapEvent(this, "Vip", "cancel");
                // Takes the same path as the back key, so openedFromMain applies here too.
                onBackPressed();
                return;
            }
            default:
                return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vip);
        // Fullscreen setup is wrapped so that a failure is printed and the rest of onCreate still
        // runs.
        try {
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
        AppUtils.setStatusBarColor(this, R.color.color_status_vip);
        try {
            // Shares a try block with the ad load. If reading the extra throws, the ad is not
            // loaded and openedFromMain stays false.
            this.openedFromMain = getIntent().getBooleanExtra("id", false);
            AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The views must be found before listeners are attached, before updatePlanSelection
        // colours the frames, and before l writes the price labels.
        initViews();
        setClickListeners();
        // Every opening of the screen starts on plan 1, whatever was chosen on an earlier visit.
        selectedPlan=1;
        updatePlanSelection();
        // Order in the list follows plan numbers 1 to 3, the same order used by startPurchase and
        // l.
        subscriptionIds.add(getString(R.string.ID_SUBSCRIPTION_1));
        subscriptionIds.add(getString(R.string.ID_SUBSCRIPTION_2));
        subscriptionIds.add(getString(R.string.ID_SUBSCRIPTION_3));
        // The calls run in the order shown. The billingClient field is assigned before the final
        // n0(this) call registers this activity.
        n0 billingClient2 = new n0(this, getString(R.string.BASE64));
        billingClient2.o0(subscriptionIds);
        billingClient2.l();
        billingClient2.m();
        billingClient2.q();
        billingClient2.o();
        this.billingClient = billingClient2;
        billingClient2.n0(this);
    }
}
