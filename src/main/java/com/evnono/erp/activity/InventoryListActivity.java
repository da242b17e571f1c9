/*
 * Lists department inventory sheets and opens a tapped sheet or the add screen. Remote sheets are
 * paged through an SQL string built in fetchSql, and local ones are read by fetchList. Database
 * access runs on plain threads, with results handed back through runOnUiThread.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Pcdjbxx;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PcdjbxxListAdapter;
import app.ui.base.BaseListActivity;
import app.listener.Callback2;
import app.session.AppSession;

import java.util.List;

/**
 * 部门盘点界面
 */
public class InventoryListActivity extends BaseListActivity<Pcdjbxx> {
    @Override
    public void onItemClick(int position, Pcdjbxx pcdjbxx) {
        InventoryDetailActivity.startWithItem(this, pcdjbxx);
    }

    @Override
    public void fetchSql(int pageIndex, Callback2<String> callback) {
        new Thread(() -> {
            String sql = null;
            // The user numbered "RICHA" gets the unrestricted query; every other user is limited
            // to the department numbers in their yhbmqxsz permission rows.
            if ("RICHA".equals(AppSession.currentUser.getYhbh())) {
                // 内置的管理账号，可以不受限制的 查看
                sql = Pcdjbxx.querySqlWithAdmin(pageIndex);
            } else { // 根据用户权限 选择性的查看
                AppDatabase db = AppDatabase.getInstance();
                List<String> bmbhList = db.yhbmqxszDao()
                        .queryBmbhList(AppSession.currentUser.getYhbh());
                // With no permitted departments, sql stays null, so the callback is never called
                // and the screen closes after the toast.
                if (bmbhList.size() > 0) {
                    sql = Pcdjbxx.querySqlWithUser(bmbhList, pageIndex);
                } else {
                    runOnUiThread(() -> {
                        hideLoading();
                        Toast.makeText(this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            }
            // The callback fires only when an SQL string was built.
            if (!TextUtils.isEmpty(sql)) {
                String finalSql = sql;
                runOnUiThread(() -> callback.onResult(finalSql));
            }
        }).start();

    }

    @Override
    public void fetchList(Callback2<List<Pcdjbxx>> callback) {
        // 从数据库加载本地单据
        new Thread(() -> {
            AppDatabase database = AppDatabase.getInstance();
            // Local sheets are filtered by the logged-in user's dlbh, the same value
            // InventoryDetailActivity stamps on new sheets.
            List<Pcdjbxx> dataList = database.pcdjbxxDao()
                    .queryByDlbh(AppSession.currentUser.getDlbh());
            runOnUiThread(() -> callback.onResult(dataList));
        }).start();
    }

    @Override
    public void onAddClicked() {
        startActivity(new Intent(this, InventoryDetailAddActivity.class));
    }

    @Override
    public BaseListAdapter<Pcdjbxx> createAdapter() {
        return new PcdjbxxListAdapter(getRecyclerView());
    }

    @Override
    public String getPageTitle() {
        return "部门盘点";
    }
}
