/*
 * Search form for godown entries: binds a GodownEntrySearchData with a default rksj window to the
 * layout. The action-bar search item opens GodownEntryListActivity with that object as an extra.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import android.databinding.DataBindingUtil;

import com.evnono.ERP.R;
import com.evnono.erp.bean.GodownEntrySearchData;

import app.ui.base.BaseActivity;
import app.handler.GodownEntrySearchHandler;
import app.databinding.GodownEntrySearchBinding;

import org.joda.time.DateTime;

/**
 * 查询条件界面（依据入库日期）
 */
public class GodownEntrySearchActivity extends BaseActivity  {

    public GodownEntrySearchBinding binding;
    public GodownEntrySearchData searchData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 设置返回按钮

        setTitle("采购单搜索");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_godown_entry_search);
        searchData = new GodownEntrySearchData();
        // Window runs from 7 days before to 7 days after the current moment, time of day included.
        searchData.setRksj1(new DateTime().plusDays(-7));
        searchData.setRksj2(new DateTime().plusDays(+7));
        binding.setSearchData(searchData);
        GodownEntrySearchHandler handler = new GodownEntrySearchHandler(GodownEntrySearchActivity.this);
        binding.setHandler(handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item is handled here; other items, such as the up button, go to the
        // default handling.
        if(id == R.id.action_search) {
            Intent intent = new Intent(this, GodownEntryListActivity.class);
            // The list screen reads this back under the same key; this form stays open, so
            // returning lets the user change the criteria.
            intent.putExtra("GodownEntrySearchData", searchData);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
