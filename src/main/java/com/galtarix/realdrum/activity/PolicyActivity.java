/*
 * Shows either the privacy policy or the terms of use from bundled HTML assets in a WebView, with
 * a toolbar title to match. The boolean extra id chooses the page and defaults to privacy. Back
 * presses and the toolbar's home button both go through AppUtils.refreshActivity.
 */
package com.galtarix.realdrum.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppUtils;

public class PolicyActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * True shows policy.html, false shows terms.html; onCreate sets it from the intent before the
     * page loads.
     */
    boolean showPrivacy = true;

    /**
     * Needs the content view already set, because it looks up the toolbar and WebView and installs
     * the toolbar as the action bar before choosing the page.
     */
    private void setupWebView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            WebView webView = (WebView) findViewById(R.id.webView);
            if (showPrivacy) {
                getSupportActionBar().setTitle("Privacy Policy");
                webView.loadUrl("file:///android_asset/policy.html");
            } else {
                getSupportActionBar().setTitle("Terms of Use");
                webView.loadUrl("file:///android_asset/terms.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the activity is not simply finished here.
        AppUtils.refreshActivity(this, true);
    }

    /***
     * method call first when Activity is open
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_privacy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        com.galtarix.realdrum.util.AppUtils.setStatusBarColor(this, R.color.white);
        // Must be read before setupWebView, which picks the page from this flag.
        showPrivacy = getIntent().getBooleanExtra("id", true);
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, true);
        setupWebView();
    }

    /***
     * method call when toolbar on click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow takes the same path as the back button; the super call still runs
            // afterward for every item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
