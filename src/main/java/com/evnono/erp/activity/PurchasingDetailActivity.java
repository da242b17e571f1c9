/*
 * Shows one raw-material purchase receipt on the shared detail page, either an existing record or
 * a new one. The static receipt field is the hand-off between the entry points and the page:
 * startEdit or the new-purchase path in createPresenter fills it, and createPresenter wraps it in
 * a PurchasingDetailAdapter and a PurchasingPresenter. createMenus reads the receipt's Clzt and
 * Jbby1 values to decide which bottom actions are enabled, and onMenuClick forwards the clicked
 * action to the presenter by its name. The order-import action opens OrderImportListActivity; its
 * result replaces the adapter's items and copies order fields onto the receipt.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evnono.ERP.R;
import com.evnono.erp.bean.DetailMenu;
import com.evnono.erp.bean.OrderImportItem;
import com.evnono.erp.db.entity.Shrkdjbxx;

import app.ui.adapter.PurchasingDetailAdapter;
import app.ui.base.BaseDetailActivity;
import app.presenter.DetailPresenter;
import app.presenter.PurchasingPresenter;
import app.session.AppSession;

import java.util.ArrayList;

/**
 * 原料采购信息详情
 */
public class PurchasingDetailActivity extends BaseDetailActivity {


    /**
     * Shared through a static field; the intent carries a copy for a page restored after the process
     * was killed. startEdit sets it before launching, and the new-purchase path in createPresenter
     * replaces it with a fresh receipt.
     */
    public static Shrkdjbxx receipt;

    /**
     * Sends enterType 2 with no receipt; createPresenter then builds a fresh receipt, which
     * overwrites anything left in the static field by an earlier edit.
     */
    public static void startNew(Context context) {
        Intent intent = new Intent(context, PurchasingDetailActivity.class);
        //新增采购
        intent.putExtra("enterType", 2);
        context.startActivity(intent);
    }

    /**
     * The receipt must be stored before startActivity, because createPresenter reads this field
     * and reads the intent only when the field is empty.
     */
    public static void startEdit(Context context, Shrkdjbxx receipt) {
        PurchasingDetailActivity.receipt = receipt;
        Intent intent = new Intent(context, PurchasingDetailActivity.class);
        //编辑采购
        intent.putExtra("enterType", 1);
        intent.putExtra("receipt", receipt);
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "原料采购信息";
    }

    /**
     * Delegates to the presenter built in createPresenter, which holds the actual refresh logic.
     */
    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * Picks the setup from the enterType extra: 1 edits the receipt, 2 creates a new one, and any
     * other value (0 when the extra is missing) leaves presenter null. Each path gives the same
     * adapter instance to the recycler view and to the presenter.
     */
    @Override
    public DetailPresenter createPresenter() {
        Intent intent = getIntent();
        PurchasingPresenter presenter = null;
        if (intent != null) {
            int enterType = intent.getIntExtra("enterType", 0);
            //编辑
            if (enterType == 1) {
                // The static value set by startEdit takes precedence; the serialized copy is read
                // only when the field is empty.
                if (receipt == null) receipt = (Shrkdjbxx) intent.getSerializableExtra("receipt");
                // When Rkdbh is null or empty the presenter runs init(null), otherwise load(true,
                // null); that first call is the only difference between the two branches.
                if (TextUtils.isEmpty(receipt.getRkdbh())) {
                    PurchasingDetailAdapter adapter = new PurchasingDetailAdapter(receipt);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new PurchasingPresenter(this, adapter);
                    presenter.init(null);
                } else {
                    PurchasingDetailAdapter adapter = new PurchasingDetailAdapter(receipt);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new PurchasingPresenter(this, adapter);
                    presenter.load(true, null);
                }
            }
            //新增
            else if (enterType == 2) {
                // A new receipt starts with Clzt "0", so createMenus enables local save, online
                // save and delete for it. Jsr gets the session user's name after the "登:" prefix,
                // and Dlbh is copied from the same user, which must already be set in AppSession.
                receipt = new Shrkdjbxx();
                receipt.setJsr("登:" + AppSession.currentUser.getYhmc());
                receipt.setClzt("0");
                receipt.setSfzf("1");
                receipt.setDlbh(AppSession.currentUser.getDlbh());
                PurchasingDetailAdapter adapter = new PurchasingDetailAdapter(receipt);
                getDetailRecyclerView().setAdapter(adapter);
                presenter = new PurchasingPresenter(this, adapter);
                // This path calls neither init nor load; the base class's refreshData(false) is
                // used instead.
                refreshData(false);
            }
        }
        //监听编辑状态的变化
        if (receipt != null) {
            // Runs only when a receipt exists. It routes the receipt's edit-status changes to
            // onEditStatusChanged on the base page, and this includes a receipt left in the static
            // field when enterType was neither 1 nor 2.
            receipt.setOnEditStatusChangeListener(this::onEditStatusChanged);
        }
        // Null when the intent is missing or enterType is unknown; onMenuClick checks for this
        // case.
        return presenter;
    }

    /**
     * The bottom bar is hidden first, and all six menus are always added in a fixed order, each
     * disabled; the receipt's status only turns items on. With no receipt, every item stays off
     * and the bar stays hidden.
     */
    @Override
    public ArrayList<DetailMenu> createMenus() {
        ArrayList<DetailMenu> menuList = new ArrayList<>();
        DetailMenu localSave = new DetailMenu(R.drawable.ic_bottom_menu_local_save_2, "本地保存", false);
        DetailMenu reportSave = new DetailMenu(R.drawable.ic_bottom_menu_online_save_2, "在线保存", false);
        DetailMenu reportDelete = new DetailMenu(R.drawable.ic_bottom_menu_delete_2, "删除采购", false);
        DetailMenu verify = new DetailMenu(R.drawable.ic_bottom_menu_verity_2, "审核", false);
        DetailMenu check = new DetailMenu(R.drawable.ic_bottom_menu_post_2, "核对", false);
        DetailMenu addGoods = new DetailMenu(R.drawable.ic_bottom_menu_import_2, "采购订单导入", false);
        //默认隐藏
        getBottomView().setVisibility(View.GONE);
        menuList.add(localSave);
        menuList.add(reportSave);
        menuList.add(reportDelete);
        menuList.add(verify);
        menuList.add(check);
        menuList.add(addGoods);
        if (receipt != null) {
            // Clzt "0" enables local save, online save and delete, then falls through to enable
            // import and show the bar.
            if ("0".equals(receipt.getClzt())) {
                localSave.setEnable(true);
                reportSave.setEnable(true);
                reportDelete.setEnable(true);
            } else {
                // Checked before Clzt, so Jbby1 "1" leaves every menu disabled, whatever the
                // status.
                if ("1".equals(receipt.getJbby1())) {
                    return menuList;
                }
                // Clzt "2" enables only check and returns before the visibility line, so the bar
                // keeps the GONE state set above.
                if ("2".equals(receipt.getClzt())) {
                    check.setEnable(true);
                    return menuList;
                }
                // Only Clzt "1" gets past this check; any other value, including null, returns
                // with nothing enabled.
                if (!"1".equals(receipt.getClzt())) {
                    return menuList;
                }
                reportSave.setEnable(true);
                reportDelete.setEnable(true);
                verify.setEnable(true);
            }
            // Reached only for Clzt "0" or "1". For "1", online save, delete and verify are on;
            // both statuses enable import and show the bar.
            addGoods.setEnable(true);
            getBottomView().setVisibility(View.VISIBLE);
        }
        return menuList;
    }

    /**
     * 底部菜单栏点击事件回调
     *
     * @param menuName 当前点击的菜单
     */
    @Override
    public void onMenuClick(DetailMenu menuName) {
        // The presenter is null when createPresenter found no intent or an unknown enterType; the
        // toast then shows instead of any action.
        if (getPresenter() == null) {
            Toast.makeText(this, "getBaseHandler() == null", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dispatch is by display name, so these strings must match the names given in createMenus
        // exactly.
        String name = menuName.getName();
        if ("本地保存".equals(name)) {
            getPresenter().saveLocal();
        } else if ("在线保存".equals(name)) {
            getPresenter().saveOnline();
        } else if ("删除采购".equals(name)) {
            getPresenter().delete();
        } else if ("审核".equals(name)) {
            getPresenter().verify();
        } else if ("核对".equals(name)) {
            getPresenter().check();
        } else if ("采购订单导入".equals(name)) {
            // An import replaces the current detail items (see onActivityResult), so the user is
            // asked to confirm only when the adapter already holds items; with none, the list
            // opens at once. Both paths pass Rkbmbh as bmbh and Gysbh as gysbh, and both use
            // request code 1.
            if (getPresenter().getAdapter().getItems().size() > 0) {
                //向用户显示一个确认框
                showConfirm("导入采购订单会清空现有的入库明细,您确认继续吗?", "否", "是", () -> {
                    Intent intent = new Intent(PurchasingDetailActivity.this, OrderImportListActivity.class);
                    intent.putExtra("bmbh", receipt.getRkbmbh());
                    intent.putExtra("gysbh", receipt.getGysbh());
                    startActivityForResult(intent, 1);
                });
            } else {
                Intent intent = new Intent(this, OrderImportListActivity.class);
                intent.putExtra("bmbh", receipt.getRkbmbh());
                intent.putExtra("gysbh", receipt.getGysbh());
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the import launch from onMenuClick; other requests and results that
        // are not OK are ignored. With an OrderImportItem extra, its Ddh goes to Ysdh and its Bz
        // to Kfyy. The adapter's items are then replaced by the converted stock items, and the
        // page is refreshed.
        if (resultCode == RESULT_OK && requestCode == 1) {
            OrderImportItem importItem = (OrderImportItem) data.getSerializableExtra("OrderImportItem");
            if (importItem != null) {
                receipt.setYsdh(importItem.getDdh());
                receipt.setKfyy(importItem.getBz());
                ((PurchasingDetailAdapter) getPresenter().getAdapter()).setItems(OrderImportListActivity.toStockItems(importItem));
                refreshData(false);
            }
        }
    }
}
