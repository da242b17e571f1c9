/*
 * Lists booking orders on a single page, using a SQL query that the base list activity runs. The
 * query is either passed in by the caller or built from search data in the intent. When
 * BookingOrder2.getDepartment() is empty, the user is refused and the screen closes. Loaded rows
 * go through removeDuplicateOrders before being shown. Tapping a row opens the shipping detail
 * screen, and the add button, relabelled, opens the search screen.
 */
package com.evnono.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evnono.erp.bean.BookingOrder2;
import com.evnono.erp.bean.BookingOrderSearchData;

import java.util.List;

import app.listener.Callback2;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BookingOrder2ListAdapter;
import app.ui.base.BaseListActivity;

/**
 * 门店叫货：首页带 bookingOrderSearchData 打开，或订货单查询带 sql 打开；一次取全部行，每单一行，标出出库状态
 */
public class BookingOrderListActivity2 extends BaseListActivity<BookingOrder2> {
    public BookingOrderSearchData searchData;
    public String sql;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paging is turned off and the extras are read before super.onCreate, so they are already
        // set if the base class starts a load there.
        setLoadMoreEnabled(false);
        searchData = (BookingOrderSearchData) getIntent().getSerializableExtra("bookingOrderSearchData");
        sql = getIntent().getStringExtra("sql");
        super.onCreate(savedInstanceState);
        addButton.setText("搜索");
    }

    @Override
    public String getPageTitle() {
        return "门店叫货";
    }

    @Override
    public BaseListAdapter<BookingOrder2> createAdapter() {
        return new BookingOrder2ListAdapter(getRecyclerView());
    }

    @Override
    public void fetchList(Callback2<List<BookingOrder2>> callback) {
        // Passes null because this screen supplies its rows through fetchSql instead.
        callback.onResult(null);
    }

    @Override
    public void fetchSql(int page, Callback2<String> callback) {
        // Only page 0 is answered, so the single query returns every row; later page requests get
        // no callback.
        if (page > 0) return;
        new Thread(() -> {
            // The department check runs off the UI thread. A caller-supplied sql takes priority,
            // and searchData must be non-null whenever sql is absent.
            String query = BookingOrder2.getDepartment().isEmpty() ? null
                    : sql != null ? sql : BookingOrder2.querySql(searchData, searchData.getJgszList());
            runOnUiThread(() -> {
                // A null query means the department list was empty. Loading stops, a no-permission
                // message appears and the screen closes without calling back.
                if (query == null) {
                    hideLoading();
                    Toast.makeText(this, "您不具备此功能的使用权限", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    callback.onResult(query);
                }
            });
        }).start();
    }

    @Override
    public void addItems(List<BookingOrder2> list) {
        super.addItems(removeDuplicateOrders(list));
    }

    @Override
    public void onAddClicked() {
        startActivity(new Intent(this, DistributionQueryActivity.class));
    }

    @Override
    public void onItemClick(int position, BookingOrder2 item) {
        startActivity(new Intent(this, DistributionDetailActivity2.class).putExtra("BookingOrder2", item));
    }
}
