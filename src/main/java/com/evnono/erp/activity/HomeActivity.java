package com.evnono.erp.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.heima.tabview.library.TabView;
import com.evnono.ERP.R;

import e.h.a.h_2;
import e.i.a.a.c_2;
import app.ui.base.BaseActivity;
import app.ui.HomeFragment;
import app.ui.SettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity extends BaseActivity {

    public long lastBackTime;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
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
        h_2 immersionBar = h_2.b(this);
        immersionBar.b(true);
        immersionBar.a("#ffffff");
        immersionBar.c(true);
        immersionBar.w();
        TabView tabView = (TabView) findViewById(R.id.tabView);
        List<c_2> list = new ArrayList<>();

        c_2 tabHome = new c_2(R.drawable.ic_store_pressed,
                R.drawable.ic_store_normal, "首页", HomeFragment.newInstance());
        c_2 tabSetting = new c_2(R.drawable.ic_settings_pressed,
                R.drawable.ic_settings_normal, "设置", SettingFragment.newInstance());
        list.add(tabHome);
        list.add(tabSetting);

        tabView.a(list, g());
        tabView.setOnTabChildClickListener((index, tabItemView, view) -> {
            immersionBar.D();
            if(index == 0) {
                immersionBar.b(true);
                immersionBar.a("#ffffff");
                immersionBar.c(true);
            }else{
                immersionBar.b(false);
            }
            immersionBar.w();
        });
    }
}
