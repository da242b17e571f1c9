/*
 * Lists purchase receipts on the shared list page for the session user. fetchSql builds the SQL
 * for the requested page on a background thread: the user number RICHA gets the admin query, and
 * other users get a query limited to their departments. fetchList reads the stored receipts that
 * match the user's Dlbh. Both methods return results on the UI thread. Add opens a new purchase,
 * and tapping a row opens that receipt through PurchasingDetailActivity.startEdit.
 */
package com.evnono.erp.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Shrkdjbxx;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.PurchasingListAdapter;
import app.ui.base.BaseListActivity;
import app.listener.Callback2;
import app.session.AppSession;

import java.util.List;

/**
 * 采购入库列表
 */
public class PurchasingListActivity extends BaseListActivity<Shrkdjbxx> {

    @Override
    public String getPageTitle() {
        return "采购入库";
    }

    /**
     * The department lookup runs on a new thread. The callback is invoked on the UI thread only
     * when a non-empty query was built, so on the no-permission path it is never called.
     */
    @Override
    public void fetchSql(int page, Callback2<String> callBack) {
        new Thread(() -> {
            String sql = null;
            if ("RICHA".equals(AppSession.currentUser.getYhbh())) {
                // 管理员
                sql = Shrkdjbxx.querySqlWithAdmin(page);
            } else {
                List<String> bmbhList = AppDatabase.getInstance().yhbmqxszDao().queryBmbhList(AppSession.currentUser.getYhbh());
                // Other users see only receipts of their own departments. With none, loading stops,
                // a no-permission toast shows and the page closes.
                if (bmbhList.size() > 0) {
                    sql = Shrkdjbxx.querySqlWithUser(bmbhList, page);
                } else {
                    runOnUiThread(() -> {
                        hideLoading();
                        Toast.makeText(PurchasingListActivity.this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            }
            if (!TextUtils.isEmpty(sql)) {
                String finalSql = sql;
                runOnUiThread(() -> {
                    callBack.onResult(finalSql);
                });
            }
        }).start();
    }

    /**
     * Reads the receipts whose Dlbh matches the session user on a background thread, then passes
     * the list to the callback on the UI thread.
     */
    @Override
    public void fetchList(Callback2<List<Shrkdjbxx>> callBack) {
        new Thread(() -> {
            List<Shrkdjbxx> receiptList = AppDatabase.getInstance().shrkdjbxxDao().queryByDlbh(AppSession.currentUser.getDlbh());
            runOnUiThread(() -> {
                callBack.onResult(receiptList);
            });
        }).start();
    }

    @Override
    public void onAddClicked() {
        PurchasingDetailActivity.startNew(this);
    }

    /**
     * The row's object becomes the detail page's static receipt, so edits there act on the same
     * instance this list holds.
     */
    @Override
    public void onItemClick(int position, Shrkdjbxx item) {
        PurchasingDetailActivity.startEdit(this, item);
    }

    @Override
    public BaseListAdapter<Shrkdjbxx> createAdapter() {
        return new PurchasingListAdapter(getRecyclerView());
    }

}
