/*
 * Main screen with two tabs, HomeFragment and SettingFragment, managed by TabView. It restyles the
 * status bar whenever a tab is tapped and needs a second back press within two seconds to leave.
 */
package com.evnono.erp.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.heima.tabview.library.TabView;
import com.evnono.ERP.R;

import com.gyf.immersionbar.ImmersionBar;
import com.heima.tabview.library.TabViewChild;
import app.ui.base.BaseActivity;
import app.ui.HomeFragment;
import app.ui.SettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity {

    /**
     * Time of the last unconfirmed back press in milliseconds; 0 means none yet.
     */
    public long lastBackTime;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Presses at t and t+1500 ms exit; a second press at t+2500 ms restarts the window and
        // shows the toast again.
        if(lastBackTime != 0 && now - lastBackTime <= 2000) {
            super.onBackPressed();
        }else{
            lastBackTime = now;
            Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // 初始化沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
        TabView tabView = findViewById(R.id.tabView);
        List<TabViewChild> list = new ArrayList<>();

        TabViewChild tabHome = new TabViewChild(R.drawable.ic_store_pressed,
                R.drawable.ic_store_normal, "首页", HomeFragment.newInstance());
        TabViewChild tabSetting = new TabViewChild(R.drawable.ic_settings_pressed,
                R.drawable.ic_settings_normal, "设置", SettingFragment.newInstance());
        list.add(tabHome);
        list.add(tabSetting);

        tabView.setTabViewChild(list, getSupportFragmentManager());
        // Each tap resets the bar before restyling: tab 0 returns to the white, dark-font, fitted
        // bar from onCreate, while any other tab only sets a light font on the reset defaults.
        tabView.setOnTabChildClickListener((index, tabItemView, view) -> {
            immersionBar.reset();
            if(index == 0) {
                immersionBar.statusBarDarkFont(true);
                immersionBar.statusBarColor("#ffffff");
                immersionBar.fitsSystemWindows(true);
            }else{
                immersionBar.statusBarDarkFont(false);
            }
            immersionBar.init();
        });
    }
}
