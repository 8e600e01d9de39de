package com.android.support.exitpage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mibenex.auto.background.R;

import java.util.ArrayList;

import unnamed.AppDataStore;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.ExitCardView;

/**
 * Start page: lists the apps of the loaded ad list, recommends them in a grid, shows the first one
 * on a card, and returns one of three results to SplashScreenActivity.
 */
public class StartActivity extends Activity {
    public static final int RESULT_START = RESULT_OK;
    public static final int RESULT_RATE = 39999;
    public static final int RESULT_EXIT = 29999;

    ArrayList<AppInfo> apps = new ArrayList<>();

    /**
     * Builds one entry per loaded app. Size, version and download count are AppDataStore's fixed
     * display strings.
     */
    void loadApps() {
        // An entry that ended at a missing key leaves some lists shorter: only complete entries count.
        int count = Math.min(Math.min(AppDataStore.appNames.size(), AppDataStore.packageNames.size()),
                Math.min(AppDataStore.descriptions.size(), Math.min(AppDataStore.iconUrls.size(), AppDataStore.bannerUrls.size())));
        for (int i = 0; i < count; i++) {
            AppInfo app = new AppInfo(AppDataStore.appNames.get(i), AppDataStore.packageNames.get(i),
                    AppDataStore.descriptions.get(i), AppDataStore.iconUrls.get(i), AppDataStore.bannerUrls.get(i));
            app.setSize(AppDataStore.sizes[i % AppDataStore.sizes.length]);
            app.setVersion("Android " + AppDataStore.androidVersions[i % AppDataStore.androidVersions.length]);
            app.setRating(AppDataStore.downloadCounts[i % AppDataStore.downloadCounts.length]);
            apps.add(app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_start_layout);
        loadApps();

        // AppListAdapter shows the header at row 0 and the grid at row 4 but still counts those
        // rows in its list, so each gets a slot entry (never read). With fewer than three apps
        // there is no row 4 and no grid.
        ArrayList<AppInfo> rows = new ArrayList<>(apps);
        rows.add(0, null);
        if (rows.size() >= 4) {
            rows.add(4, null);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppListAdapter(this, rows, apps, "Start"));

        if (apps.size() > 0) {
            ExitCardView card = new ExitCardView(this, apps.get(0));
            card.setIconUrl(apps.get(0).getIconUrl());
            ((FrameLayout) findViewById(R.id.card_container)).addView(card.createView());
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_START);
                finish();
            }
        });
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_RATE);
                finish();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_EXIT);
                finish();
            }
        });
    }
}
