/*
 * Lets the user pick a department and returns it through a static listener, the same way the
 * customer picker does. loadAdapter builds the choices on a background thread from the local
 * department table. It keeps only the departments granted to the current user, except for the one
 * user number that skips the filter. Each kept row becomes a Department holding a name and number.
 * A tap hands the choice to the listener and closes the screen.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Jgsz;

import java.util.ArrayList;
import java.util.List;

import app.listener.Callback2;
import app.session.AppSession;
import app.ui.adapter.BaseSearchAdapter;
import app.ui.base.BaseSearchActivity;

/**
 * 选择部门：管理员 RICHA 可选全部部门，其他用户只可选有权限的部门
 */
public class DepartmentListActivity extends BaseSearchActivity {
    /**
     * Only one pick can be pending; a later select replaces the earlier listener.
     */
    public static OnSelectListener<Department> pendingListener;

    public static void select(Context context, OnSelectListener<Department> listener) {
        pendingListener = listener;
        context.startActivity(new Intent(context, DepartmentListActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cleared only on a real finish, not when the screen is recreated after a configuration
        // change.
        if (isFinishing()) pendingListener = null;
        super.onDestroy();
    }

    @Override
    public void loadAdapter(Callback2<BaseSearchAdapter> callback) {
        showLoading("加载中...");
        new Thread(() -> {
            AppDatabase db = AppDatabase.getInstance();
            // AppSession.currentUser must be set before this screen opens.
            String yhbh = AppSession.currentUser.getYhbh();
            // A null code list disables filtering. For any other user, the granted department
            // numbers come from the permission table, and an empty list leaves no choices, because
            // contains is then always false.
            List<String> codes = "RICHA".equals(yhbh) ? null : db.yhbmqxszDao().queryBmbhList(yhbh);
            List<Department> list = new ArrayList<>();
            for (Jgsz jgsz : db.jgszDao().getAll()) {
                // Keeps the order returned by jgszDao().getAll().
                if (codes == null || codes.contains(jgsz.getBmbh())) list.add(new Department(jgsz.getBmmc(), jgsz.getBmbh()));
            }
            runOnUiThread(() -> {
                DepartmentAdapter adapter = new DepartmentAdapter(this, list);
                // Checked for null because the listener is cleared once a finishing screen is
                // destroyed.
                adapter.setOnItemClickListener(department -> {
                    if (pendingListener != null) pendingListener.onSelect(department);
                    finish();
                });
                callback.onResult(adapter);
                hideLoading();
            });
        }).start();
    }

    @Override
    public String getQueryHint() {
        return "部门搜索...";
    }

    public static class DepartmentAdapter extends BaseSearchAdapter<Department> {
        public DepartmentAdapter(Context context, List<Department> list) {
            super(context, list);
        }

        @Override
        public boolean matches(Department item, String key) {
            // Uses the same rule as the customer search: the name is tested only when non-null,
            // and the number always. getNumber must therefore not be null, and an empty key
            // matches every department.
            return item.getName() != null && item.getName().contains(key) || item.getNumber().contains(key);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = getInflater().inflate(R.layout.list_item_supplier, parent, false);
            Department item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.tv_number)).setText(item.getNumber());
            // Reset on every bind so recycled rows report the department they now show.
            convertView.setOnClickListener(v -> notifyItemClick(item));
            return convertView;
        }
    }
}
