/*
 * Shows a second-level menu whose entries depend on the title extra in the launching intent.
 * initMenu sets the page title and fills menuItems with a fixed set of entries for each of the
 * four known titles. It then binds the list to a vertical RecyclerView with dividers through
 * MenuAdapter, which inflates one row per item showing its icon and name. An unknown title gives
 * an empty list.
 */
package com.evnono.erp.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.other.MenuItem;

import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级菜单
 */
public class SecondMenuActivity extends BaseActivity {
    /**
     * Holds the intent's title extra; it is used both as the page title and as the key that
     * selects the entries.
     */
    public String title;
    /**
     * MenuAdapter receives this same list instance, so both read the same entries.
     */
    public List<MenuItem> menuItems = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_second_menu);
        // Must run after setContentView, because initMenu looks up R.id.recyclerView in the
        // inflated layout.
        initMenu();
    }

    /**
     * Every entry has type 0 and the same test icon. For example, 部门调拨 yields three rows, the
     * other three known titles yield two each, and any other title yields none. menuItems is never
     * cleared here, so a second call would append the entries again.
     */
    public final void initMenu() {
        title = getIntent().getStringExtra("title");
        setTitle(title);
        if (title.equals("采购与退货")) {
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "原料采购"));
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "原料退货"));
        } else if (title.equals("门店配送")) {
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "门店配送"));
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "配送退货"));
        } else if (title.equals("客户销售")) {
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "大客户销售"));
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "销售退货"));

        } else if (title.equals("部门调拨")) {
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "内部调拨"));
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "外部调拨-调出"));
            menuItems.add(new MenuItem(0, R.drawable.ic_test, "外部调拨-调入"));
        }

        recyclerView = findViewById(R.id.recyclerView);

        // The layout is vertical and not reversed, so rows appear in the order they were added.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(mLayoutManager);

        MenuAdapter adapter = new MenuAdapter(menuItems);

        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
    }

    /**
     * Declared static, so it holds no reference to the activity and only renders the list it was
     * given.
     */
    public static class MenuAdapter extends
            RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        public List<MenuItem> items;
        public MenuAdapter(List<MenuItem> items) {
            this.items = items;
        }
        /**
         * Looks up the icon and name views once per inflated row, so binding only sets their
         * values.
         */
        public class MenuViewHolder extends RecyclerView.ViewHolder {
            public ImageView logoView;
            public TextView nameView;
            public MenuViewHolder(View itemView) {
                super(itemView);
                logoView = itemView.findViewById(R.id.iv_main_menu_item);
                nameView = itemView.findViewById(R.id.tv_main_menu_item);
            }
        }
        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            // position indexes directly into items, whose size getItemCount reports.
            MenuItem item = items.get(position);
            holder.logoView.setImageResource(item.getLogoResId());
            holder.nameView.setText(item.getName());
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed so
            // the row's layout params are resolved against it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_second_menu, parent, false);
            return new MenuViewHolder(view);
        }
    }
}
