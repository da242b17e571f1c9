/*
 * Home screen fragment showing a two-column grid of menu tiles that open the purchasing,
 * store-order, sales, distribution and inventory list screens. The tiles come from a static list
 * built once and shared by every instance. MenuAdapter binds each tile and picks the activity to
 * start on click by comparing the tile's label text. The organisation list is loaded from the
 * local database on a background thread when the view is first created. It is then used both for
 * the store-order badge query and as the search filter passed to the booking order screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.activity.BookingOrderListActivity2;
import com.evnono.erp.activity.DistributionListActivity;
import com.evnono.erp.activity.InventoryListActivity;
import com.evnono.erp.activity.PurchasingListActivity;
import com.evnono.erp.activity.SellListActivity;
import com.evnono.erp.bean.BookingOrder2;
import com.evnono.erp.bean.BookingOrderSearchData;
import com.evnono.erp.bean.other.BookCount;
import com.evnono.erp.bean.other.MenuItem;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Jgsz;

import app.util.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class HomeFragment extends Fragment {
    /**
     * Filled once per process by the static block; its five labels are matched verbatim by the
     * click switch in MenuAdapter, so changing a label here means changing the matching case too.
     */
    private static List<MenuItem> menuItems = new ArrayList<>();
    static {
        menuItems.add(new MenuItem(R.drawable.ic_main_green, R.drawable.ic_main_purchasing_logo, "采购入库"));
        menuItems.add(new MenuItem(R.drawable.ic_main_blue, R.drawable.ic_main_sell_logo, "门店叫货"));
        menuItems.add(new MenuItem(R.drawable.ic_main_blue, R.drawable.ic_main_sell_out, "销售出库"));
        menuItems.add(new MenuItem(R.drawable.ic_main_green, R.drawable.ic_main_distribution_logo, "配送出库"));
        menuItems.add(new MenuItem(R.drawable.ic_main_green, R.drawable.ic_main_inventory_logo, "部门盘点"));
    }

    /**
     * Null until the background load in onCreateView finishes; it outlives view recreation, so the
     * database is read only while it is still null.
     */
    private List<Jgsz> orgList;
    private MenuAdapter menuAdapter;
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static HomeFragment newInstance(){
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
//绑定布局动画
        recyclerView.setLayoutAnimation(controller);

        // Two columns, so the five tiles fill three rows, with the last row half full.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter(menuItems);
        recyclerView.setAdapter(menuAdapter);

        if (orgList == null){
            // Room rejects queries on the main thread by default, so the load runs on a plain
            // thread and assigns the field when it completes.
            new Thread(() -> orgList = AppDatabase.getInstance().jgszDao().getAll()).start();
        }
        return view;
    }





    /**
     * Binds the static menu list; each tile's label drives both the optional count badge and the
     * click target.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder>{
        private List<MenuItem> items;
        private Context context;

        /**
         * Holds the result of the most recent badge query; written from a background thread.
         */
        List<BookCount> bookCounts;

        public MenuAdapter(List<MenuItem> items) {
            this.items = items;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Captured here so the click listeners can start activities with the parent's context.
            context = parent.getContext();
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_main_menu,parent,false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            MenuItem menuItem = items.get(position);
            holder.nameView.setText(menuItem.getName());
            holder.logoView.setImageResource(menuItem.getLogoResId());
            // Only the "门店叫货" tile shows a count: a network query built from orgList runs off the
            // main thread on every bind. The badge shows the number of returned rows, e.g. 3 rows
            // give "3", while an empty or null result hides it.
            if (menuItem.getName().equals("门店叫货")){
                new Thread(() -> {
                    try {
                        bookCounts = ApiClient.queryList(BookingOrder2.getCountSql(orgList),BookCount.class);
                        if (bookCounts != null && bookCounts.size() > 0){
                            // View updates are posted back to the UI thread through the view's own
                            // queue.
                            holder.countView.post(() -> {
                                holder.countView.setVisibility(View.VISIBLE);
                                holder.countView.setText(bookCounts.size()+"");
                            });
                        }else {
                            holder.countView.post(() -> {
                                holder.countView.setVisibility(View.GONE);
                            });
                        }
                    } catch (IOException e) {
                        // A failed request is only logged; the badge keeps whatever visibility it
                        // had.
                        e.printStackTrace();
                    }
                }).start();
            }

            holder.bgLayout.setBackgroundResource(menuItem.getBgResId());
            holder.bgLayout.setOnClickListener(v -> {
                Intent intent = null;
                // A label matched by no case leaves intent null, and the final check then starts
                // nothing.
                switch (menuItem.getName()) {
                    case "采购入库": {
                        intent = new Intent(context, PurchasingListActivity.class);
                        break;
                    }
                    case "门店叫货":{
                        // Without a loaded, non-empty organisation list the tap does nothing.
                        if (orgList != null && orgList.size() >0){
                            BookingOrderSearchData data = new BookingOrderSearchData();
                            // The search window runs from now to 15 days ahead, with every loaded
                            // organisation marked checked.
                            data.setSdsj1(new DateTime().plusDays(0));
                            data.setSdsj2(new DateTime().plusDays(15));
                            data.setJgszListAllChecked(orgList);
                            intent = new Intent(context, BookingOrderListActivity2.class);
                            intent.putExtra("bookingOrderSearchData", data);
                            // Started through the fragment with request code 100 so the result
                            // comes back to this fragment. The return below skips the shared
                            // startActivity call, so the screen is not opened twice.
                            startActivityForResult(intent, 100);
                        }
                        return;
                    }
                    case "配送出库":{
                        intent = new Intent(context, DistributionListActivity.class);
                        break;
                    }
                    case "销售出库":{
                        intent = new Intent(context, SellListActivity.class);
                        break;
                    }
                    case "部门盘点":{
                        intent = new Intent(context, InventoryListActivity.class);
                        break;
                    }
                }
                if (intent != null) context.startActivity(intent);
            });
        }



        @Override
        public int getItemCount() {
            return items.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder{
            private RelativeLayout bgLayout;
            private ImageView logoView;
            private TextView nameView;

            private TextView countView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                bgLayout = itemView.findViewById(R.id.ll_bg);
                logoView = itemView.findViewById(R.id.iv_logo);
                nameView = itemView.findViewById(R.id.tv_name);
                countView = itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
