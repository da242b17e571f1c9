/*
 * Lists distribution (outbound) orders page by page. The base list class asks fetchSql for the SQL
 * of a page number. That SQL is built off the UI thread because it reads the local permission
 * table. The administrator code skips the department filter, other users see only their permitted
 * dispatching departments, and a user with no permitted department is sent back with a message.
 * Tapping a row opens its detail, and adding a new order starts from the goods-receipt search.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.widget.Toast;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Psdjbxx;

import java.util.List;

import app.listener.Callback2;
import app.session.AppSession;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.DistributionListAdapter;
import app.ui.base.BaseListActivity;

/**
 * 配送出库列表：管理员 RICHA 看全部，其他用户看配出部门有权限的配送单；新增从已审核的入库单开始
 */
public class DistributionListActivity extends BaseListActivity<Psdjbxx> {

    @Override
    public String getPageTitle() {
        return "配送出库";
    }

    @Override
    public BaseListAdapter<Psdjbxx> createAdapter() {
        return new DistributionListAdapter(getRecyclerView());
    }

    @Override
    public void fetchList(Callback2<List<Psdjbxx>> callback) {
        // Always hands the callback null.
        callback.onResult(null);
    }

    @Override
    public void fetchSql(int page, Callback2<String> callback) {
        // Room refuses queries on the main thread, so the permission lookup runs on a worker
        // thread and the result is posted back with runOnUiThread.
        new Thread(() -> {
            String yhbh = AppSession.currentUser.getYhbh();
            // Null codes means no department filter in Psdjbxx.querySql, while an empty list means
            // the user has no permitted department.
            List<String> codes = "RICHA".equals(yhbh) ? null : AppDatabase.getInstance().yhbmqxszDao().queryBmbhList(yhbh);
            runOnUiThread(() -> {
                // Only an empty list denies access; the administrator's null falls through to the
                // else branch and gets the unfiltered page.
                if (codes != null && codes.isEmpty()) {
                    hideLoading();
                    Toast.makeText(this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    callback.onResult(Psdjbxx.querySql(codes, page));
                }
            });
        }).start();
    }

    @Override
    public void onAddClicked() {
        startActivity(new Intent(this, GodownEntrySearchActivity.class));
    }

    @Override
    public void onItemClick(int position, Psdjbxx item) {
        // Psdjbxx is Serializable through Document, so the whole header travels as the intent
        // extra.
        startActivity(new Intent(this, DistributionDetailActivity.class).putExtra("Psdjbxx", item));
    }
}
