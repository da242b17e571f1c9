/*
 * List of Shrkdjbxx records chosen by the criteria passed in from the search screen. Rather than
 * returning rows from fetchList, it supplies SQL text for page 0 through fetchSql, built on a
 * worker thread from the current user's identity. Tapping a row opens DistributionDetailActivity
 * with that record.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnono.erp.bean.GodownEntrySearchData;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Shrkdjbxx;

import app.ui.base.BaseListActivity;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.GodownEntryAdapter;
import app.listener.Callback2;
import app.session.AppSession;

import java.util.List;

/**
 * 入库单列表
 */
public class GodownEntryListActivity extends BaseListActivity<Shrkdjbxx>  {

    public GodownEntrySearchData searchData;

    @Override
    public void onItemClick(int position, Shrkdjbxx item) {
        Intent intent = new Intent(this, DistributionDetailActivity.class);
        intent.putExtra("Shrkdjbxx", item);
        // CLEAR_TOP with SINGLE_TOP reuses an existing DistributionDetailActivity in the task
        // instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); //防止重复启动
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loading state, paging and searchData are set before super.onCreate so they are in place
        // before any base-class setup runs.
        onLoadingChanged(false);
        setLoadMoreEnabled(false);
        // Read from the GodownEntrySearchData extra that GodownEntrySearchActivity stores with
        // putExtra.
        this.searchData = (GodownEntrySearchData)getIntent().getSerializableExtra("GodownEntrySearchData");
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageTitle() {
        return "选择采购单";
    }

    @Override
    public BaseListAdapter<Shrkdjbxx> createAdapter() {
        return new GodownEntryAdapter(getRecyclerView());
    }

    @Override
    public void fetchList(Callback2<List<Shrkdjbxx>> callback) {
        // Supplies no rows here; the records come through the SQL from fetchSql.
        callback.onResult(null);
    }

    @Override
    public void fetchSql(int pageIndex, Callback2<String> callback) {
        // Only the first page builds SQL; other page indexes never call back, consistent with
        // load-more being disabled.
        if(pageIndex == 0) {
            new Thread(() -> {
                String sql = null;
                // 1、查询条件
                // RICHA 用户不按建立人员过滤
                if("RICHA".equals(AppSession.currentUser.getYhbh())) {
                    sql = Shrkdjbxx.queryClzt2SqlWithAdmin(searchData);
                }else {
                    // 2、查询当前用户的姓名
                    List<String> yhmcList = AppDatabase.getInstance().yhbmqxszDao().queryYhmcList(
                            AppSession.currentUser.getYhbh());
                    // The yhmc names linked to the current yhbh in the local yhbmqxsz table feed
                    // the user-filtered query.
                    if (yhmcList.size() > 0) {
                        sql = Shrkdjbxx.queryClzt2SqlWithUser(yhmcList, searchData);
                    } else {
                        // 当前登录人与人员设置表不对应时
                        runOnUiThread(() -> {
                            hideLoading();
                            Toast.makeText(GodownEntryListActivity.this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                        return;
                    }
                }

                // The SQL is returned on the UI thread, and only when non-empty.
                if(!TextUtils.isEmpty(sql)) {
                    final String sqlCopy = sql;
                    runOnUiThread(() -> callback.onResult(sqlCopy));
                }
            }).start();
        }
    }
}
