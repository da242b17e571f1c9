/*
 * Lists every Gysjbxx row from the local database in a searchable list and hands the tapped row to
 * the caller of select. select parks the listener in a static field, loadAdapter reads the table
 * on a worker thread and gives a SupplierAdapter to BaseSearchActivity, and a tap invokes the
 * listener and finishes. SupplierAdapter decides which rows match the search key.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Gysjbxx;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import app.ui.adapter.BaseSearchAdapter;
import app.ui.base.BaseSearchActivity;
import app.listener.Callback2;

import java.util.List;

public class SupplierListActivity extends BaseSearchActivity {

    /**
     * Shared by select and the running activity; onDestroy clears it only when the activity is
     * really finishing, so a recreation such as rotation keeps it.
     */
    public static BaseSearchActivity.OnSelectListener<Gysjbxx> pendingCallback;

    public static void select(Context context, BaseSearchActivity.OnSelectListener<Gysjbxx> callback) {
        pendingCallback = callback;
        context.startActivity(new Intent(context, SupplierListActivity.class));
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) pendingCallback = null;
        super.onDestroy();
    }

    @Override
    public void loadAdapter(Callback2<BaseSearchAdapter> callback) {
        showLoading("加载中...");
        new Thread(() -> {
            // The table read runs on the worker thread; the adapter and its click listener are
            // built back on the UI thread.
            List<Gysjbxx> list = AppDatabase.getInstance().gysjbxxDao().getAll();

            runOnUiThread(() -> {
                SupplierAdapter adapter = new SupplierAdapter(this, list);
                adapter.setOnItemClickListener(gysjbxx -> {
                    // The null check covers an activity opened without select or after the
                    // listener was cleared.
                    if (pendingCallback != null) pendingCallback.onSelect(gysjbxx);
                    finish();
                });

                callback.onResult(adapter);
                hideLoading();
            });
        }).start();
    }

    @Override
    public String getQueryHint() {
        return "供应商搜索...";
    }

    public static class SupplierAdapter extends BaseSearchAdapter<Gysjbxx> {
        public SupplierAdapter(Context context, List<Gysjbxx> list) {
            super(context, list);
        }

        @Override
        public boolean matches(Gysjbxx item, String key) {
            try {
                return !TextUtils.isEmpty(item.getJc()) && item.getJc().contains(key) ||
                        !TextUtils.isEmpty(item.getGysmc()) && item.getGysmc().contains(key) ||
                        !TextUtils.isEmpty(item.getPy()) && item.getPy().toLowerCase().contains(key.toLowerCase()) ||
                        PinyinHelper.getShortPinyin(item.getGysmc()).contains(key);
            } catch (PinyinException e) {
                // When pinyin conversion throws, the same test is repeated without the initials
                // check.
                Log.e("SupplierListActivity", e.getMessage());
                return !TextUtils.isEmpty(item.getJc()) && item.getJc().contains(key) ||
                        !TextUtils.isEmpty(item.getGysmc()) && item.getGysmc().contains(key) ||
                        !TextUtils.isEmpty(item.getPy()) && item.getPy().toLowerCase().contains(key.toLowerCase());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.list_item_supplier, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.numberView = convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Gysjbxx item = getItem(position);
            holder.nameView.setText(item.getGysmc());

            holder.numberView.setText(item.getJc());

            // Set again on every bind because a recycled row shows a different item each time.
            convertView.setOnClickListener(v -> {
                notifyItemClick(item);
            });

            return convertView;
        }

        public static class ViewHolder {
            public TextView nameView;
            public TextView numberView;
        }
    }
}
