/*
 * Lists saved drum recordings from the folder at MainActivity.folderPath, newest first, in a
 * vertical RecyclerView. onCreate sets immersive fullscreen, inflates the layout and runs
 * setupViews once to wire the toolbar, the buttons and the list. onResume then calls refreshList,
 * which rescans the folder through loadRecordings, builds a fresh RecorderListAdapter and shows
 * the empty-state layout when nothing was found. Because the scan runs on every resume, a
 * recording added or removed while another screen was on top shows up on return.
 */
package com.galtarix.realdrum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtarix.realdrum.R;
import com.galtarix.realdrum.adapter.RecorderListAdapter;
import com.galtarix.realdrum.model.DrumRecord;
import com.galtarix.realdrum.util.AdHelper;
import com.galtarix.realdrum.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyRecordingActivity extends AppCompatActivity {
    /**
     * The list is rebuilt from scratch on each scan, and the adapter is handed this list, so it
     * holds whatever the latest loadRecordings call found.
     */
    ArrayList<DrumRecord> recordings;
    RecyclerView recyclerView;
    RecorderListAdapter adapter;
    Toolbar toolbar;
    LinearLayout noDataLayout;

    private void loadRecordings() {
        try {
            // The list is reset before any check, so a missing folder leaves an empty list rather
            // than the previous scan's entries.
            this.recordings = new ArrayList();
            File folder = new File(MainActivity.folderPath);
            if (folder.exists() && folder.isDirectory() && folder.length() > 0) {
                File[] listFiles = folder.listFiles();
                if (listFiles.length > 0) {
                    for (int i = 0; i < listFiles.length; i++) {
                        File file = listFiles[i];
                        DrumRecord drumRecord = new DrumRecord();
                        // Each file becomes one record. ".txt" is stripped from the displayed
                        // name, so "beat1.txt" shows as "beat1"; the size is stored as formatted
                        // text, while lastModified is kept as a raw number for sorting.
                        drumRecord.setName(file.getName().replace(".txt", ""));
                        drumRecord.setSize(AppUtils.formatFileSize(file.length()));
                        drumRecord.setPath(file.getPath());
                        drumRecord.setDate(file.lastModified());
                        this.recordings.add(drumRecord);
                    }
                }
                // Newest recordings first
                Collections.sort(this.recordings, new Comparator<DrumRecord>() {
                    @Override
                    public int compare(DrumRecord drumRecord, DrumRecord drumRecord2) {
                        // The later lastModified comes first, so 2000 sorts before 1000.
                        return Long.compare(drumRecord2.getDate(), drumRecord.getDate());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setTitle(R.string.action_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.status_bar);
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.status_bar));
        findViewById(R.id.imgRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(),2);
                startActivity(new Intent(MyRecordingActivity.this,RateUsActivity.class));
            }
        });
        findViewById(R.id.imgVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(),2);
                startActivity(new Intent(MyRecordingActivity.this,VipActivity.class));
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.playSound(getApplicationContext(),2);
                onBackPressed();
            }
        });
        this.noDataLayout = findViewById(R.id.lnNodata);
        // The empty state stays hidden until refreshList knows the result of the scan.
        this.noDataLayout.setVisibility(View.GONE);


        this.recyclerView = findViewById(R.id.rvListAll);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    private void refreshList() {
        try {
            loadRecordings();
            // A new adapter is created on each refresh instead of updating the old one, so the
            // list always matches the latest scan; this relies on recyclerView being set by
            // setupViews in onCreate, which the lifecycle runs before onResume.
            this.adapter = new RecorderListAdapter(this.recordings, this);
            this.recyclerView.setAdapter(this.adapter);
            // An empty or missing folder ends here with the empty-state layout shown in place of
            // the list.
            if (this.recordings.size() == 0) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // This replaces the default back handling, and the toolbar home button and the back arrow
        // both route here.
        AppUtils.refreshActivity(this, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Hide the status and navigation bars
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is inflated after the window flags and before setupViews, whose findViewById
        // calls depend on it.
        setContentView(R.layout.activity_your_recording);
        setupViews();
        AdHelper.loadNativeAd((LinearLayout) findViewById(R.id.lnNative), this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        // The method returns false for every item, even after handling home, so the event is
        // reported as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning here rather than in onCreate keeps the list current each time the screen comes
        // back to the foreground.
        refreshList();
    }
}
