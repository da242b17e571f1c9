/*
 * Searchable picker of purchase orders. onCreate reads department and supplier numbers from the
 * intent and loads joined order header and detail rows. groupByOrder folds those rows into one
 * OrderImportItem per order number, and OrderAdapter shows and filters them. Tapping an order's
 * import button returns that item to the caller with RESULT_OK, and the caller can turn it into
 * stock-in lines with toStockItems.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evnono.erp.bean.OrderImportItem;
import com.evnono.erp.db.entity.HtddjbxxAndHtddmxxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import app.ui.adapter.BaseSearchAdapter;
import app.ui.base.BaseSearchActivity;
import app.listener.Callback2;
import app.util.ApiClient;
import app.util.QueryCallback;
import app.view.OrderImportItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderImportListActivity extends BaseSearchActivity {

    public String supplierCode; // 供应商编号
    public String departmentCode;

    /**
     * The adapter is built over this same list, so loadOrders refills it in place and notifies the
     * adapter instead of creating a new one.
     */
    public List<OrderImportItem> items = new ArrayList<>();

    public OrderAdapter orderAdapter;

    @Override
    public String getQueryHint() {
        return "采购订单搜索...";
    }

    @Override
    public void loadAdapter(Callback2<BaseSearchAdapter> callback) {
        orderAdapter = new OrderAdapter(this, items);
        orderAdapter.setOnItemClickListener(item -> {
            Intent intent = new Intent();
            intent.putExtra("OrderImportItem", item);
            setResult(RESULT_OK, intent);
            finish();
        });
        callback.onResult(orderAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent nothing is loaded, and the list stays empty.
        if (intent != null) {
            departmentCode = intent.getStringExtra("bmbh");
            supplierCode = intent.getStringExtra("gysbh");
            loadOrders();
        }
    }

    public final void loadOrders() {
        showLoading("加载中...");
        // onSuccess uses orderAdapter, so loadAdapter must already have run when the query
        // returns.
        ApiClient.query(HtddjbxxAndHtddmxxx.querySql(departmentCode, supplierCode), HtddjbxxAndHtddmxxx.class, new QueryCallback<HtddjbxxAndHtddmxxx>() {
            @Override
            public void onSuccess(List<HtddjbxxAndHtddmxxx> resultList) {
                hideLoading();
                items.clear();
                items.addAll(groupByOrder(resultList));
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception error) {
                hideLoading();
                showError(error);
            }
        });
    }

    /**
     * Groups rows by ddh in order of first appearance: rows for orders A, B, A become two items, A
     * with two rows and B with one. Each lookup scans the items built so far, and bz is taken from
     * an order's first row.
     */
    public final List<OrderImportItem> groupByOrder(List<HtddjbxxAndHtddmxxx> list) {
        List<OrderImportItem> items = new ArrayList<>();
        for (HtddjbxxAndHtddmxxx moreTableItem : list) {
            boolean contains = false;
            for (OrderImportItem item : items) {
                if (item.getDdh().equals(moreTableItem.getDdh())) {
                    contains = true;
                    item.addItemToList(moreTableItem);
                    break;
                }
            }
            if (!contains) {
                OrderImportItem item = new OrderImportItem(moreTableItem.getDdh(), moreTableItem.getBz());
                item.addItemToList(moreTableItem);
                items.add(item);
            }
        }
        return items;
    }

    public class OrderAdapter extends BaseSearchAdapter<OrderImportItem> {

        public OrderAdapter(Context context, List<OrderImportItem> items) {
            super(context, items);
        }

        @Override
        public boolean matches(OrderImportItem data, String query) {
            // An order matches when any of its rows contains the query, case-sensitively, in tm,
            // yclmc or ddh; empty or null fields are skipped.
            for (HtddjbxxAndHtddmxxx item : data.getList()) {
                if ((!TextUtils.isEmpty(item.getTm()) &&
                        item.getTm().contains(query)) ||
                        (!TextUtils.isEmpty(item.getYclmc()) &&
                                item.getYclmc().contains(query))||
                        (!TextUtils.isEmpty(item.getDdh()) &&
                                item.getDdh().contains(query))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is built on every call. Expansion is stored on the OrderImportItem, so it
            // survives the list being redrawn.
            OrderImportItemView view = new OrderImportItemView(getContext(), getItem(position));
            view.setOnHeaderClickListener(() -> {
                OrderImportItem item = getItem(position);
                item.setExpanded(!item.isExpanded());
                view.setExpanded(item.isExpanded());
            });
            // notifyItemClick reaches the listener set in loadAdapter, which returns the item and
            // finishes.
            view.setOnImportButtonClickListener(() -> notifyItemClick(getItem(position)));
            view.refresh();
            return view;
        }
    }

    /**
     * Builds one Shrkdmxxx per detail row, with dwzhl fixed at 1.
     */
    public static List<Shrkdmxxx> toStockItems(OrderImportItem item) {
        List<Shrkdmxxx> resultItems = new ArrayList<>();
        for (HtddjbxxAndHtddmxxx memItem : item.getList()) {
            Shrkdmxxx stock = new Shrkdmxxx();
            stock.setYclbh(memItem.getYclbh());
            stock.setYclmc(memItem.getYclmc());
            stock.setSslb(memItem.getSslb());
            stock.setGg(memItem.getGg());
            stock.setTm(memItem.getTm());
            stock.setDw(memItem.getDw());
            stock.setDwzhl(1);
            stock.setDhsl(memItem.getDhsl());
            // dbzsl is dhsl minus mxby3, rounded half-up to four decimals; for dhsl 10 and mxby3
            // 2.5 it is 7.5, and cgsl takes the same value.
            stock.setDbzsl(BigDecimal.valueOf(memItem.getDhsl())
                    .subtract(BigDecimal.valueOf(memItem.getMxby3()))
                    .setScale(4, BigDecimal.ROUND_HALF_UP).floatValue());
            stock.setCgsl(stock.getDbzsl());
            // The unit price dhj fills cgjg, jyfjj and mxby4, and computeXj is called last, after
            // every quantity and price field is set.
            stock.setCgjg(memItem.getDhj());
            stock.setJyfjj(memItem.getDhj());
            stock.setMxby4(memItem.getDhj());
            stock.setPy(memItem.getPy());
            stock.computeXj();
            resultItems.add(stock);
        }
        return resultItems;
    }


}
