/*
 * Shows one department inventory sheet (Pcdjbxx), either opened from the list or newly created
 * from a chosen date and department. The start methods record the sheet in the static currentItem
 * and pass an enterType extra. createPresenter reads both to build the adapter, attach it to the
 * detail list and create an InventoryPresenter. createMenus then derives the bottom actions from
 * the sheet's status fields, and menu taps and the back action are forwarded to the presenter.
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
import com.evnono.erp.db.entity.Pcdjbxx;

import app.ui.adapter.InventoryDetailAdapter;
import app.ui.base.BaseDetailActivity;
import app.presenter.DetailPresenter;
import app.presenter.InventoryPresenter;
import app.session.AppSession;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 部门盘点详情界面
 */
public class InventoryDetailActivity extends BaseDetailActivity {
    /**
     * Shared between the start methods and createPresenter, and it is the object the adapter is
     * built over; startNew resets it to null before a new sheet is built.
     */
    public static Pcdjbxx currentItem;

    /**
     * enterType 1 marks an existing sheet. The item is also put in the intent as a Serializable,
     * so createPresenter can recover it when the static field is null.
     */
    public static void startWithItem(Context context, Pcdjbxx item) {
        currentItem = item;
        Intent intent = new Intent(context, InventoryDetailActivity.class);
        intent.putExtra("enterType", 1);
        intent.putExtra("currentItem", item);
        context.startActivity(intent);
    }

    /**
     * enterType 2 marks a new sheet. currentItem is cleared here and rebuilt in createPresenter
     * from the date and department extras, which must both be non-null there.
     */
    public static void startNew(Context context, DateTime date, Department department) {
        currentItem = null;
        Intent intent = new Intent(context, InventoryDetailActivity.class);
        intent.putExtra("enterType", 2);
        intent.putExtra("dateTime", date);
        intent.putExtra("department", department);
        context.startActivity(intent);
    }


    @Override
    public String getPageTitle() {
        return "部门盘点信息";
    }

    @Override
    public DetailPresenter createPresenter() {
        InventoryPresenter presenter = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Any other enterType, including the default 0 when the extra is missing, builds no
            // presenter, and the method returns null.
            int enterType = intent.getIntExtra("enterType", 0);
            if (enterType == 1) { // 打开已有盘点单
                if (currentItem == null) currentItem = (Pcdjbxx) intent.getSerializableExtra("currentItem");
                // A sheet with an empty pcdbh is set up through init(null); one with a pcdbh is
                // fetched through load(true, null). Both branches get the same kind of adapter
                // over currentItem.
                if (TextUtils.isEmpty(currentItem.getPcdbh())) {
                    InventoryDetailAdapter adapter = new InventoryDetailAdapter(currentItem);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new InventoryPresenter(this, adapter);
                    presenter.init(null);
                } else {
                    InventoryDetailAdapter adapter = new InventoryDetailAdapter(currentItem);
                    getDetailRecyclerView().setAdapter(adapter);
                    presenter = new InventoryPresenter(this, adapter);
                    presenter.load(true, null);
                }
            } else if (enterType == 2) { // 新建盘点单
                DateTime dateTime = (DateTime) getIntent().getSerializableExtra("dateTime");
                Department department = (Department) getIntent().getSerializableExtra("department");
                // A new sheet starts with clzt "0", which createMenus maps to local save, online
                // save and delete. jsr is "登:" followed by the current user's yhmc, and dlbh is
                // the logged-in user's, the value the list screen filters local sheets by.
                currentItem = new Pcdjbxx();
                currentItem.setClzt("0");
                currentItem.setPcbmmc(department.getName());
                currentItem.setPcbmbh(department.getNumber());
                currentItem.setPcrq(dateTime);
                currentItem.setJsr("登:" + AppSession.currentUser.getYhmc());
                currentItem.setClzt("0");
                currentItem.setDlbh(AppSession.currentUser.getDlbh());
                InventoryDetailAdapter adapter = new InventoryDetailAdapter(currentItem);
                getDetailRecyclerView().setAdapter(adapter);
                presenter = new InventoryPresenter(this, adapter);
                // Unlike the enterType 1 paths, the presenter is neither initialised nor loaded
                // here; refreshData(false) is called instead.
                refreshData(false);

            }
        }
        // Registered after every branch, so any sheet reports edit-state changes to
        // onEditStatusChanged; when no sheet exists, nothing is registered.
        if (currentItem != null) {
            currentItem.setOnEditStatusChangeListener(this::onEditStatusChanged);
        }
        return presenter;
    }

    @Override
    public ArrayList<DetailMenu> createMenus() {
        ArrayList<DetailMenu> menus = new ArrayList<>();
        DetailMenu localSaveMenu = new DetailMenu(R.drawable.ic_bottom_menu_local_save_2, "本地保存", false);
        DetailMenu onlineSaveMenu = new DetailMenu(R.drawable.ic_bottom_menu_online_save_2, "在线保存", false);
        DetailMenu deleteMenu = new DetailMenu(R.drawable.ic_bottom_menu_delete_2, "删除盘点", false);
        DetailMenu examineMenu = new DetailMenu(R.drawable.ic_bottom_menu_verity_2, "审核", false);
        DetailMenu postMenu = new DetailMenu(R.drawable.ic_bottom_menu_post_2, "核对", false);


        // The bottom bar starts hidden and is made visible only by the clzt "0" and clzt "1"
        // branches below.
        getBottomView().setVisibility(View.GONE);

        menus.add(localSaveMenu);
        menus.add(onlineSaveMenu);
        menus.add(deleteMenu);
        menus.add(examineMenu);
        menus.add(postMenu);

        // Checks run in order. clzt "0" enables local save, online save and delete; otherwise
        // jbby3 "1" leaves everything disabled; clzt "2" enables only 核对 with the bar still
        // hidden; clzt "1" enables online save, delete and 审核. Because clzt "0" is tested first, a
        // "0" sheet with jbby3 "1" still gets its menus. Every other case, and a null sheet,
        // returns all five menus disabled and hidden.
        if (currentItem != null) {
            if ("0".equals(currentItem.getClzt())) {
                localSaveMenu.setEnable(true);
                onlineSaveMenu.setEnable(true);
                deleteMenu.setEnable(true);
            } else if ("1".equals(currentItem.getJbby3())) {
                return menus;
            } else if ("2".equals(currentItem.getClzt())) {
                // 只启用核对，菜单栏保持隐藏
                postMenu.setEnable(true);
                return menus;
            } else if ("1".equals(currentItem.getClzt())) {
                onlineSaveMenu.setEnable(true);
                deleteMenu.setEnable(true);
                examineMenu.setEnable(true);
            } else {
                return menus;
            }

            getBottomView().setVisibility(View.VISIBLE);
        }


        return menus;
    }

    /**
     * 底部菜单执行相应
     */
    @Override
    public void onMenuClick(DetailMenu menu) {
        // Without a presenter, as when createPresenter saw an unknown enterType, taps do nothing.
        if (getPresenter() == null) return;
        // Dispatch is by display text, so these strings must stay identical to the names given in
        // createMenus.
        String name = menu.getName();
        if ("本地保存".equals(name)) {
            getPresenter().saveLocal();
        } else if ("在线保存".equals(name)) {
            getPresenter().saveOnline();
        } else if ("删除盘点".equals(name)) {
            getPresenter().delete();
        } else if ("审核".equals(name)) {
            getPresenter().verify();
        } else if ("核对".equals(name)) {
            getPresenter().check();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBack() {
        if (getPresenter() != null) {
            getPresenter().onBack();
        }
    }


}
