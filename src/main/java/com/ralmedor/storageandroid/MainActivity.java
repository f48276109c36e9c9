package com.ralmedor.storageandroid;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.storageandroid.page.index.IndexFragment;
import com.ralmedor.storageandroid.page.statistics.StatisticsFragment;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;

import java.util.List;

/**
 * Home: the goods list tab and the statistics tab.
 */
public class MainActivity extends BaseActivity {
    private IndexFragment indexFragment;
    private StatisticsFragment statisticsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DataLoad.LoadData(this);
        DataLoad.pagename = "index";
        List<ScreenSettingModel> stored = ScreenSettingDb.GetList(this);
        if (stored.size() > 0) DataLoad.screenModel.sortType = stored.get(0).sortType;

        indexFragment = new IndexFragment();
        statisticsFragment = new StatisticsFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, indexFragment)
                .add(R.id.main_content, statisticsFragment)
                .hide(statisticsFragment)
                .commitNow();

        TabLayout tabs = findViewById(R.id.main_tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    DataLoad.pagename = "index";
                    getSupportFragmentManager().beginTransaction().hide(statisticsFragment).show(indexFragment).commitNow();
                } else {
                    DataLoad.pagename = "statistics";
                    getSupportFragmentManager().beginTransaction().hide(indexFragment).show(statisticsFragment).commitNow();
                    statisticsFragment.loadAllData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
