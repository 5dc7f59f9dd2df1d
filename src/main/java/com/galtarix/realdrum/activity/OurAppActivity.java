/*
 * Shows a grid of the developer's other apps, read from a JSON array string that
 * AppPreferences.getOurAppsJson returns, plus a link to the developer's store page and a
 * hide/expand toggle for the grid. onCreate sets immersive fullscreen, wires the back arrow and
 * sets up the toolbar, then calls loadApps. loadApps finds every view it needs, parses the JSON
 * into OurApp items for OurAppsAdapter, and attaches the two text-button listeners. The stored
 * string "false" is treated as no data, and the noData layout stands in for the grid both then and
 * while the grid is collapsed.
 */
package com.galtarix.realdrum.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.adapter.OurApp;
import com.galtarix.realdrum.adapter.OurAppsAdapter;
import com.galtarix.realdrum.controller.EventTracker;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppPreferences;
import com.galtarix.realdrum.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OurAppActivity extends AppCompatActivity {
    RecyclerView moreGameList;
    ArrayList<OurApp> apps;
    OurAppsAdapter adapter;
    TextView moreGameText, hideMoreGameText;
    Toolbar toolbar;
    LinearLayout moreGameLayout;
    LinearLayout noDataLayout;
    LottieAnimationView lottieNoData;

    private void loadApps() {
        this.lottieNoData = findViewById(R.id.lottieNodata);
        this.noDataLayout = findViewById(R.id.lnNoData);
        noDataLayout.setVisibility(View.GONE);
        this.moreGameLayout = findViewById(R.id.lnMoregame);
        this.moreGameText = findViewById(R.id.tvMoreGame);
        this.hideMoreGameText = findViewById(R.id.tvHideMoreGame);
        this.moreGameList = findViewById(R.id.rvListMoregame);
        this.moreGameList.setHasFixedSize(true);
        // Grid width depends on the screen: 4 columns when AppUtils.isTablet reports a tablet,
        // otherwise 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, AppUtils.isTablet(this) ? 4 : 3);
        this.moreGameList.setLayoutManager(gridLayoutManager);
        this.moreGameList.setNestedScrollingEnabled(false);
        // The literal string "false" stored in preferences marks that there is no app data, so the
        // whole grid section is hidden and the empty state is shown without parsing anything.
        if (AppPreferences.getOurAppsJson(this).equals("false")) {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.moreGameLayout.setVisibility(View.GONE);

        } else {
            JSONArray jSONArray = null;
            try {
                apps = new ArrayList();
                // Each array element must carry name, pathImage, packageName, stateInstall and
                // isLive. getString and getBoolean throw on a missing key, and the catch below
                // then prints the stack trace without setting an adapter.
                jSONArray = new JSONArray(AppPreferences.getOurAppsJson(this));

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    OurApp application = new OurApp();
                    // The element's position in the array becomes its reserved value, so the first
                    // app gets 0 and the third gets 2.
                    application.setReserved(i);
                    application.setTitle(jSONObject.getString("name"));
                    application.setIconUrl(jSONObject.getString("pathImage"));
                    application.setPackageName(jSONObject.getString("packageName"));
                    application.setStateInstall(jSONObject.getString("stateInstall"));
                    application.setLive(jSONObject.getBoolean("isLive"));
                    apps.add(application);
                }
                // An empty JSON array "[]" lands here and gets the same empty state as the "false"
                // marker.
                if (apps == null || apps.size() <= 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    moreGameLayout.setVisibility(View.GONE);
                } else {
                    adapter = new OurAppsAdapter(apps, this, false);
                    this.moreGameList.setAdapter(adapter);
                    noDataLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toggle is made visible whatever the data outcome above.
        hideMoreGameText.setVisibility(View.VISIBLE);

        this.moreGameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(),2);
               EventTracker.logTapEvent(OurAppActivity.this,"OurApp","moreApps");
                // Opens the developer's store listing using the name held in the
                // PLAY_STORE_DEV_NAME string resource.
                AppUtils.openDeveloperStore(OurAppActivity.this, OurAppActivity.this.getString(R.string.PLAY_STORE_DEV_NAME));
            }
        });

        this.hideMoreGameText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(),2);
                EventTracker.logTapEvent(OurAppActivity.this,"OurApp","hide");
                // The toggle's state is kept only in the button's text. Lowercased "hide" means
                // the grid is showing, so a tap collapses it and relabels the button "Expand"; any
                // other text expands the grid again and relabels it "Hide".
                if (hideMoreGameText.getText().toString().toLowerCase().equals("hide")) {
                    moreGameList.setVisibility(View.GONE);
                    hideMoreGameText.setText("Expand");
                    // While the grid is collapsed, the noData layout fills the space it left.
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    moreGameList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    hideMoreGameText.setText("Hide");
                }
            }
        });
    }

    private void setupViews() {
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle("Our Apps");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back presses are routed to AppUtils.refreshActivity without calling super, which
        // replaces the default handling.
        AppUtils.refreshActivity(this, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_our_app);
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
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playSound(getApplicationContext(),2);
                onBackPressed();
            }
        });
        // Both calls need the layout inflated above. loadApps looks up the views it uses itself,
        // so its fields are unset until it runs.
        setupViews();
        loadApps();
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Home is handled above, and every item, home included, is then passed on to the default
        // handling.
        return super.onOptionsItemSelected(menuItem);
    }
}
