/*
 * Lets the user pick a customer from the local database and returns it to the caller through a
 * static listener. select stores the listener and starts the screen. loadAdapter reads all
 * customers on a background thread and builds a searchable adapter on the UI thread. A tap hands
 * the customer to the listener and closes the screen, and the listener is cleared when the screen
 * really finishes.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Khjbxx;

import java.util.List;

import app.listener.Callback2;
import app.ui.adapter.BaseSearchAdapter;
import app.ui.base.BaseSearchActivity;

/**
 * 选择客户：本地客户资料，按名称或编号搜索
 */
public class CustomerListActivity extends BaseSearchActivity {
    /**
     * Static so the started activity can reach it. Only one pick can be pending, and a second
     * select replaces the first listener.
     */
    public static OnSelectListener<Khjbxx> pendingListener;

    public static void select(Context context, OnSelectListener<Khjbxx> listener) {
        pendingListener = listener;
        context.startActivity(new Intent(context, CustomerListActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cleared only when finishing, so a destroy caused by a configuration change keeps the
        // listener for the recreated screen.
        if (isFinishing()) pendingListener = null;
        super.onDestroy();
    }

    @Override
    public void loadAdapter(Callback2<BaseSearchAdapter> callback) {
        showLoading("加载中...");
        new Thread(() -> {
            List<Khjbxx> list = AppDatabase.getInstance().khjbxxDao().getAll();
            runOnUiThread(() -> {
                CustomerAdapter adapter = new CustomerAdapter(this, list);
                // The listener is checked because it may already have been cleared; the screen
                // finishes either way.
                adapter.setOnItemClickListener(khjbxx -> {
                    if (pendingListener != null) pendingListener.onSelect(khjbxx);
                    finish();
                });
                callback.onResult(adapter);
                hideLoading();
            });
        }).start();
    }

    @Override
    public String getQueryHint() {
        return "客户搜索...";
    }

    public static class CustomerAdapter extends BaseSearchAdapter<Khjbxx> {
        public CustomerAdapter(Context context, List<Khjbxx> list) {
            super(context, list);
        }

        @Override
        public boolean matches(Khjbxx item, String key) {
            // Matches when the name is non-null and contains the key, or when the number contains
            // it (&& binds before ||). getKhbh must not be null here, and an empty key matches
            // every row.
            return item.getKhmc() != null && item.getKhmc().contains(key) || item.getKhbh().contains(key);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given; the layout provides both the name and
            // number fields.
            if (convertView == null) convertView = getInflater().inflate(R.layout.list_item_supplier, parent, false);
            Khjbxx item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getKhmc());
            ((TextView) convertView.findViewById(R.id.tv_number)).setText(item.getKhbh());
            // The click listener is reset on every bind, so a recycled view reports the customer
            // it now shows rather than the one it was built for.
            convertView.setOnClickListener(v -> notifyItemClick(item));
            return convertView;
        }
    }
}
