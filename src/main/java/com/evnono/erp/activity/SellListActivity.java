/*
 * Lists customer sale records on the shared list page, with the add button relabelled as search.
 * fetchSql builds the page's query on a background thread: the user number RICHA gets the admin
 * query, and other users get a query limited to their departments. A user with no departments
 * instead sees a no-permission toast, and the page closes. fetchList loads stored records by the
 * user's Dlbh. Search opens SellDetailAddActivity to start a new sale, and tapping a row opens
 * that record for editing.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Spxsdjbxx;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.SellListAdapter;
import app.ui.base.BaseListActivity;
import app.listener.Callback2;
import app.session.AppSession;

import java.util.List;

/**
 * 销售出库列表
 */
public class SellListActivity extends BaseListActivity<Spxsdjbxx> {

    @Override
    public String getPageTitle() {
        return "销售出库";
    }

    /**
     * The callback runs on the UI thread, and only for a non-empty query. When the user has no
     * departments it is never invoked; loading is hidden and the page is finished instead.
     */
    @Override
    public void fetchSql(int page, Callback2<String> callback) {
        new Thread(() -> {
            String sql = null;
            if ("RICHA".equals(AppSession.currentUser.getYhbh())) {
                // 管理员
                sql = Spxsdjbxx.querySqlWithAdmin(page);
            } else {
                List<String> bmbhList = AppDatabase.getInstance().yhbmqxszDao().queryBmbhList(AppSession.currentUser.getYhbh());
                if (bmbhList.size() > 0) {
                    sql = Spxsdjbxx.querySqlWithUser(bmbhList, page);
                } else {
                    runOnUiThread(() -> {
                        hideLoading();
                        Toast.makeText(SellListActivity.this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            }
            if (!TextUtils.isEmpty(sql)) {
                String finalSql = sql;
                runOnUiThread(() -> callback.onResult(finalSql));
            }
        }).start();
    }

    /**
     * Reads the records matching the session user's Dlbh on a background thread, then hands the
     * list back on the UI thread.
     */
    @Override
    public void fetchList(Callback2<List<Spxsdjbxx>> callback) {
        new Thread(() -> {
            List<Spxsdjbxx> receiptList = AppDatabase.getInstance().spxsdjbxxDao().queryByDlbh(AppSession.currentUser.getDlbh());
            runOnUiThread(() -> callback.onResult(receiptList));
        }).start();
    }

    /**
     * addButton comes from the base list page. Only its label changes; clicks still go to
     * onAddClicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton.setText("搜索");
    }

    /**
     * Opens the selection form rather than the detail page, because a new sale needs a department,
     * a customer and a date first.
     */
    @Override
    public void onAddClicked() {
        startActivity(new Intent(this, SellDetailAddActivity.class));
    }

    /**
     * The tapped record becomes SellDetailActivity's static receipt, the same instance this list
     * holds.
     */
    @Override
    public void onItemClick(int position, Spxsdjbxx item) {
        SellDetailActivity.startEdit(this, item);
    }

    @Override
    public BaseListAdapter<Spxsdjbxx> createAdapter() {
        return new SellListAdapter(getRecyclerView());
    }
}
