/*
 * Ships goods against a booking order. createPresenter builds a new status-0 order from the
 * booking's number, departments and date. loadItems then fetches the booking lines and their
 * category names on a worker thread and asks the user which locations to ship from. The chosen
 * lines fill both the shown and backup lists of the adapter. Saving sends only lines with a
 * positive shipped quantity, together with an update of the booking lines. The single menu item
 * stays available until the order has a psdbh.
 */
package com.evnono.erp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder2;
import com.evnono.erp.bean.DetailMenu;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;
import com.evnono.erp.db.entity.Pssqdmxxx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.DetailPresenter;
import app.presenter.DistributionPresenter;
import app.ui.adapter.DistributionDetailAdapter2;
import app.ui.base.BaseDetailActivity;
import app.ui.dialog.ChoiceDialog;
import app.util.ApiClient;

/**
 * 叫货单出库：选库位导入叫货单未出完的明细，按类别筛选，填出库数量，出库生成配送单并重算叫货单的已配送量
 */
public class DistributionDetailActivity2 extends BaseDetailActivity {
    public BookingOrder2 booking;
    public Psdjbxx order;

    @Override
    public String getPageTitle() {
        return "叫货单出库";
    }

    @Override
    public DetailPresenter createPresenter() {
        booking = (BookingOrder2) getIntent().getSerializableExtra("BookingOrder2");
        order = new Psdjbxx();
        order.setClzt("0");
        order.setPssqdbh(booking.getPssqdbh());
        order.setPrbm(booking.getPrbmbh(), booking.getBmmc());
        order.setPcbm(booking.getPcbmbh(), booking.getPcbmmc());
        order.setSdrq(booking.getSdrq());
        order.setOnEditStatusChangeListener(this::onEditStatusChanged);
        DistributionDetailAdapter2 adapter = new DistributionDetailAdapter2(order);
        getDetailRecyclerView().setAdapter(adapter);
        loadItems(adapter);
        // getSaveSql is overridden so the saved order holds only shipped lines, taken from the
        // backup list rather than the filtered view. The booking-line update is appended to the
        // same SQL.
        return new DistributionPresenter(this, adapter) {
            @Override
            public String getSaveSql() {
                return order.saveSql(getShippedItems()) + Pssqdmxxx.updatePssqdmxxx(order.getPssqdbh());
            }
        };
    }

    /**
     * 明细的库位（gg），未设置时为空串
     */
    public static String location(Pssqdmxxx row) {
        // Null becomes the empty string, so lines without a location share one choice and compare
        // correctly with equals.
        return row.getGg() == null ? "" : row.getGg();
    }

    public void loadItems(DistributionDetailAdapter2 adapter) {
        showLoading("加载中...");
        String number = booking.getPssqdbh();
        new Thread(() -> {
            try {
                // Both queries run on this worker thread before any UI work.
                List<Pssqdmxxx> rows = ApiClient.queryList(Pssqdmxxx.queryByPssqdbhSql2(number), Pssqdmxxx.class);
                // 类别名称取自原材料表
                Map<String, String> categories = new HashMap<>();
                // Maps each material code to its category name. The query aliases yclbh as xmbh so
                // results fit Psdmxxx fields, and a code missing from the material table gets a
                // null lbmc.
                for (Psdmxxx material : ApiClient.queryList(ApiClient.sql("select yclbh xmbh, lbmc from ycljbxx where yclbh in"
                        + " (select zhbh from pssqdmxxx where pssqdbh = ?)|", number), Psdmxxx.class))
                    categories.put(material.xmbh, material.lbmc);
                ArrayList<String> locations = new ArrayList<>();
                // Collects each distinct location once, in first-seen order; for example, lines at
                // A, B, A give the choices A and B.
                for (Pssqdmxxx row : rows) if (!locations.contains(location(row))) locations.add(location(row));
                runOnUiThread(() -> {
                    hideLoading();
                    ChoiceDialog dialog = ChoiceDialog.newInstance(locations);
                    // Runs after the user confirms a selection, and keeps only lines whose
                    // location is among those selected.
                    dialog.setCallback(selected -> {
                        List<Psdmxxx> items = new ArrayList<>();
                        for (Pssqdmxxx row : rows) {
                            if (!selected.contains(location(row))) continue;
                            // Each booking line maps to a distribution line keyed by zhbh, and its
                            // category is looked up from the map.
                            Psdmxxx item = Psdmxxx.of(row.zhbh, row.zhmc, row.sslb, row.py, row.dw, row.tm, row.zzdldw, row.psjg);
                            item.lbmc = categories.get(row.zhbh);
                            items.add(item);
                        }
                        // The backup list holds every imported line, so filtering the shown list
                        // by category never drops lines or quantities from the save.
                        adapter.setBackupItems(items);
                        adapter.replaceItems(items);
                        refreshData(false);
                    });
                    dialog.show(getSupportFragmentManager(), null);
                });
            } catch (IOException e) {
                hideLoading();
                showError(e);
            }
        }).start();
    }

    /**
     * 填了出库数量的明细（不论当前筛选的类别）
     */
    public List<Psdmxxx> getShippedItems() {
        List<Psdmxxx> items = new ArrayList<>();
        // Reads the backup list, so lines hidden by a filter are still included. Only a pssl above
        // zero counts, so zero or negative quantities are skipped.
        for (Psdmxxx item : ((DistributionDetailAdapter2) getPresenter().getAdapter()).getBackupItems())
            if (item.getPssl() > 0) items.add(item);
        return items;
    }

    @Override
    public ArrayList<DetailMenu> createMenus() {
        ArrayList<DetailMenu> menus = new ArrayList<>();
        // The order stays open until it has a psdbh; after that the ship item is disabled and the
        // bottom bar is hidden.
        boolean open = TextUtils.isEmpty(order.getPsdbh());
        menus.add(new DetailMenu(R.drawable.ic_bottom_menu_online_save_2, "出库", open));
        getBottomView().setVisibility(open ? View.VISIBLE : View.GONE);
        return menus;
    }

    @Override
    public void onMenuClick(DetailMenu menu) {
        // There is only one menu item, so the choice is not checked. With no positive quantity, a
        // toast asks for one; otherwise the presenter saves online.
        if (getShippedItems().isEmpty()) Toast.makeText(this, "请填写出库数量", Toast.LENGTH_SHORT).show();
        else getPresenter().saveOnline();
    }
}
