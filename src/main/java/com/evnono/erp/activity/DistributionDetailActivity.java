/*
 * Shows and edits one distribution out-order. createPresenter picks the source. An order from the
 * intent is loaded by the presenter. A receipt from the intent instead yields a new draft whose
 * lines are fetched from the server and copied in. The bottom menu enables online save and delete
 * while the order is editable, and verify only when its status is 1. Each menu item calls the
 * matching presenter action.
 */
package com.evnono.erp.activity;

import android.view.View;

import com.evnono.ERP.R;
import com.evnono.erp.bean.DetailMenu;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.presenter.DetailPresenter;
import app.presenter.DistributionPresenter;
import app.ui.adapter.DistributionDetailAdapter;
import app.ui.base.BaseDetailActivity;
import app.util.ApiClient;

/**
 * 配送出库单：列表中的配送单（从服务器读取），或由已审核的入库单新建（带入库明细），保存到服务器
 */
public class DistributionDetailActivity extends BaseDetailActivity {
    /**
     * Either the order passed in or a new draft built from a receipt. createPresenter sets it
     * before createMenus reads it.
     */
    public Psdjbxx order;

    @Override
    public String getPageTitle() {
        return "配送出库单";
    }

    @Override
    public DetailPresenter createPresenter() {
        order = (Psdjbxx) getIntent().getSerializableExtra("Psdjbxx");
        Shrkdjbxx receipt = (Shrkdjbxx) getIntent().getSerializableExtra("Shrkdjbxx");
        // A receipt takes priority over a passed order. A new order is created with status 0, the
        // receipt's rkbm department as its pcbm department, and today's date at the start of the
        // day.
        if (receipt != null) {
            order = new Psdjbxx();
            order.setClzt("0");
            order.setPcbm(receipt.getRkbmbh(), receipt.getRkbmmc());
            order.setSdrq(DateTime.now().withTimeAtStartOfDay());
        }
        // Edit status changes on the order are routed to onEditStatusChanged.
        order.setOnEditStatusChangeListener(this::onEditStatusChanged);
        DistributionDetailAdapter adapter = new DistributionDetailAdapter(order);
        getDetailRecyclerView().setAdapter(adapter);
        DistributionPresenter presenter = new DistributionPresenter(this, adapter);
        // An existing order is loaded through the presenter; a new one is filled from the receipt
        // lines instead.
        if (receipt == null) presenter.load(true, null);
        else importReceipt(receipt, adapter);
        return presenter;
    }

    /**
     * 入库单的明细成为配送明细，配送数量默认为入库数量
     */
    public void importReceipt(Shrkdjbxx receipt, DistributionDetailAdapter adapter) {
        showLoading("加载中...");
        new Thread(() -> {
            try {
                List<Psdmxxx> items = new ArrayList<>();
                // ApiClient.sql binds the receipt number into the query, which runs on this worker
                // thread.
                for (Shrkdmxxx row : ApiClient.queryList(ApiClient.sql("select * from shrkdmxxx where rkdbh = ?|",
                        receipt.getRkdbh()), Shrkdmxxx.class)) {
                    // Each receipt line becomes a distribution line. pssl is set to cgsl, so by
                    // default the full received quantity is shipped unless the user edits it.
                    Psdmxxx item = Psdmxxx.of(row.yclbh, row.yclmc, row.sslb, row.py, row.dw, row.tm, row.cgsl, row.cgjg);
                    item.setPssl(row.cgsl);
                    items.add(item);
                }
                runOnUiThread(() -> {
                    hideLoading();
                    adapter.replaceItems(items);
                    refreshData(false);
                });
            } catch (IOException e) {
                hideLoading();
                showError(e);
            }
        }).start();
    }

    @Override
    public ArrayList<DetailMenu> createMenus() {
        ArrayList<DetailMenu> menus = new ArrayList<>();
        // Save and delete are enabled only while the order is editable, and verify only when clzt
        // is "1". The whole bottom bar is hidden when the order is not editable.
        boolean editable = order.isEditable();
        menus.add(new DetailMenu(R.drawable.ic_bottom_menu_online_save_2, "在线保存", editable));
        menus.add(new DetailMenu(R.drawable.ic_bottom_menu_delete_2, "删除", editable));
        menus.add(new DetailMenu(R.drawable.ic_bottom_menu_verity_2, "审核", "1".equals(order.getClzt())));
        getBottomView().setVisibility(editable ? View.VISIBLE : View.GONE);
        return menus;
    }

    @Override
    public void onMenuClick(DetailMenu menu) {
        // Menus are matched by their display text, so any label renamed in createMenus must be
        // renamed here as well.
        if ("在线保存".equals(menu.getName())) getPresenter().saveOnline();
        else if ("删除".equals(menu.getName())) getPresenter().delete();
        else if ("审核".equals(menu.getName())) getPresenter().verify();
    }
}
