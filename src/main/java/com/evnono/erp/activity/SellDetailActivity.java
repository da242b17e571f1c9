/*
 * Shows one customer sale record on the shared detail page: either an existing record, or a new
 * one built from a department, a customer and a date chosen beforehand. The static receipt field
 * links the entry points to createPresenter, which wraps the record in a SellDetailAdapter and a
 * SellPresenter. createMenus reads the record's Clzt and Jbby2 values to enable the bottom
 * actions, and onMenuClick forwards each action to the presenter by name. Unlike the purchase
 * page, there is no order-import action.
 */
package com.evnono.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;
import com.evnono.erp.bean.DetailMenu;
import com.evnono.erp.db.entity.Khjbxx;
import com.evnono.erp.db.entity.Spxsdjbxx;

import app.ui.adapter.SellDetailAdapter;
import app.ui.base.BaseDetailActivity;
import app.presenter.DetailPresenter;
import app.presenter.SellPresenter;
import app.session.AppSession;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 客户销售 详情
 */
public class SellDetailActivity extends BaseDetailActivity {

    /**
     * Shared through a static field; the intent carries a copy for a page restored after the process
     * was killed. startEdit sets it before launching, and a new sale replaces it in createPresenter.
     */
    public static Spxsdjbxx receipt;

    @Override
    public String getPageTitle() {
        return "客户销售";
    }

    /**
     * Only the three chosen values travel in the intent; the record itself is built in
     * createPresenter, so no static state is set here. createPresenter dereferences department and
     * khjbxx, and SellDetailAddActivity checks all three before calling.
     */
    public static void startNewSale(Context context,
                                    Department department,
                                    Khjbxx khjbxx,
                                    DateTime dateTime) {
        Intent intent = new Intent(context, SellDetailActivity.class);
        //新增销售
        intent.putExtra("enterType", 2);
        intent.putExtra("department", department);
        intent.putExtra("khjbxx", khjbxx);
        intent.putExtra("dateTime", dateTime);
        context.startActivity(intent);
    }

    /**
     * The static field must be set before launching, because createPresenter reads the intent's
     * copy only when the field is null.
     */
    public static void startEdit(Context context, Spxsdjbxx receipt) {
        SellDetailActivity.receipt = receipt;
        Intent intent = new Intent(context, SellDetailActivity.class);
        //编辑销售
        intent.putExtra("enterType", 1);
        intent.putExtra("receipt", receipt);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is null when the intent had no known enterType, and the refresh is skipped in
     * that case.
     */
    @Override
    public void onRefresh() {
        DetailPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * enterType 1 edits, 2 creates, and anything else leaves presenter null. Each path gives one
     * adapter instance to both the recycler view and the presenter.
     */
    @Override
    public DetailPresenter createPresenter() {
        Intent intent = getIntent();
        SellPresenter presenter = null;
        if (intent != null) {
            int enterType = intent.getIntExtra("enterType", 0);
            //编辑
            if (enterType == 1) {
                // The static value set by startEdit takes precedence; the serialized copy is read
                // only when the field is empty.
                if (receipt == null) receipt = (Spxsdjbxx) intent.getSerializableExtra("receipt");
                // When Xsdh is null or empty the presenter runs init(null), otherwise load(true,
                // null); that call is the only difference between the two branches.
                if (TextUtils.isEmpty(receipt.getXsdh())) {
                    SellDetailAdapter adapter = new SellDetailAdapter(receipt);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new SellPresenter(this, adapter);
                    presenter.init(null);
                } else {
                    SellDetailAdapter adapter = new SellDetailAdapter(receipt);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new SellPresenter(this, adapter);
                    presenter.load(true, null);
                }
            }
            //新增
            else if (enterType == 2) {
                // These extras come from startNewSale. department and khjbxx must be present, and
                // SellDetailAddActivity ensures all three before launching.
                Department department = (Department) intent.getSerializableExtra("department");
                Khjbxx khjbxx = (Khjbxx) intent.getSerializableExtra("khjbxx");
                DateTime dateTime = (DateTime) intent.getSerializableExtra("dateTime");
                // Fields are copied from the chosen department and customer, and Khdj takes the
                // customer's Dj. Jsr gets the user's name after the "登:" prefix. Clzt starts at
                // "0", which enables local save, online save and delete in createMenus.
                receipt = new Spxsdjbxx();
                receipt.setBmbh(department.getNumber());
                receipt.setBmmc(department.getName());
                receipt.setKhmc(khjbxx.getKhmc());
                receipt.setKhbh(khjbxx.getKhbh());
                receipt.setKhdj(khjbxx.getDj());
                receipt.setSsqy(khjbxx.getSsqy());
                receipt.setXsrq(dateTime);
                receipt.setJsr("登:" + AppSession.currentUser.getYhmc());
                receipt.setYhmc(AppSession.currentUser.getYhmc());
                receipt.setClzt("0");
                receipt.setSfzf("1");
                receipt.setDlbh(AppSession.currentUser.getDlbh());
                SellDetailAdapter adapter = new SellDetailAdapter(receipt);
                getDetailRecyclerView().setAdapter(adapter);
                presenter = new SellPresenter(this, adapter);
                // This path calls neither init nor load; the base class's refreshData(false) is
                // used instead.
                refreshData(false);
            }
        }

        //监听编辑状态的变化
        if (receipt != null) {
            // Runs only when a record exists, and routes its edit-status changes to
            // onEditStatusChanged on the base page.
            receipt.setOnEditStatusChangeListener(this::onEditStatusChanged);
        }

        return presenter;
    }

    /**
     * Hides the bar, then adds five menus, each disabled. Clzt "0" enables local save, online save
     * and delete. Otherwise: Jbby2 "1" returns with all off; Clzt "2" enables only check and
     * returns before the bar is shown; a value other than "1" returns with all off; and Clzt "1"
     * enables online save, delete and verify. The bar is visible only for Clzt "0" and "1".
     */
    @Override
    public ArrayList<DetailMenu> createMenus() {
        ArrayList<DetailMenu> menuList = new ArrayList<>();
        DetailMenu localSave = new DetailMenu(R.drawable.ic_bottom_menu_local_save_2, "本地保存", false);
        DetailMenu reportSave = new DetailMenu(R.drawable.ic_bottom_menu_online_save_2, "在线保存", false);
        DetailMenu reportDelete = new DetailMenu(R.drawable.ic_bottom_menu_delete_2, "删除销售", false);
        DetailMenu verify = new DetailMenu(R.drawable.ic_bottom_menu_verity_2, "审核", false);
        DetailMenu check = new DetailMenu(R.drawable.ic_bottom_menu_post_2, "核对", false);
        //默认隐藏
        getBottomView().setVisibility(View.GONE);
        menuList.add(localSave);
        menuList.add(reportSave);
        menuList.add(reportDelete);
        menuList.add(verify);
        menuList.add(check);
        if (receipt != null) {
            if ("0".equals(receipt.getClzt())) {
                localSave.setEnable(true);
                reportSave.setEnable(true);
                reportDelete.setEnable(true);
            } else {
                if ("1".equals(receipt.getJbby2())) {
                    return menuList;
                }
                if ("2".equals(receipt.getClzt())) {
                    check.setEnable(true);
                    return menuList;
                }
                if (!"1".equals(receipt.getClzt())) {
                    return menuList;
                }
                reportSave.setEnable(true);
                reportDelete.setEnable(true);
                verify.setEnable(true);
            }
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
        // Returns without any message when createPresenter produced no presenter.
        DetailPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // Names must match those in createMenus; the delete name here is 删除销售, not the purchase
        // page's 删除采购.
        String name = menuName.getName();
        if ("本地保存".equals(name)) {
            getPresenter().saveLocal();
        } else if ("在线保存".equals(name)) {
            getPresenter().saveOnline();
        } else if ("删除销售".equals(name)) {
            getPresenter().delete();
        } else if ("审核".equals(name)) {
            getPresenter().verify();
        } else if ("核对".equals(name)) {
            getPresenter().check();
        }
    }
}
