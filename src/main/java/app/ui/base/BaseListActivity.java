/*
 * Base screen for a pull-to-refresh, paged list. onCreate wires the title bar, the
 * SwipeRefreshLayout and the RecyclerView, shows local rows from fetchList and, when the network
 * is available, calls loadData. Subclasses supply the adapter, the local fetch, and fetchSql,
 * which turns a page number into a query string. ApiClient.query runs that string for the
 * adapter's item class and hands the rows to ListLoadCallback or LoadMoreCallback. The activity
 * also listens to the adapter for load-more and clicks, and the static refreshRequested flag
 * triggers a full reload on the next onResume.
 */
package app.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder2;

import app.listener.Callback2;
import app.listener.LoadMoreListener;
import app.ui.adapter.BaseListAdapter;
import app.util.ApiClient;
import app.util.ToastUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带列表的Activity需要用到的代码
 */
abstract public class BaseListActivity<T> extends BaseActivity implements
        LoadMoreListener,
        BaseListAdapter.OnItemClickListener<T>,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Static, so a single request is shared by every instance of every subclass; the first one to
     * resume clears it.
     */
    public static boolean refreshRequested = false;

    public static synchronized void requestRefresh() {
        refreshRequested = true;
    }

    /**
     * Reset to 0 by refresh and by a requested reload, and passed to fetchSql by both loadData and
     * onLoadMore.
     */
    public int page = 0;
    public Handler handler = new Handler();
    public BaseListAdapter<T> adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * When false, onLoadMore returns before adding the loading footer or querying.
     */
    public boolean loadMoreEnabled = true;
    public TextView addButton;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置页面标题，在onCreate方法调用之前，覆写此方法
     */
    public abstract String getPageTitle();

    abstract public BaseListAdapter<T> createAdapter();

    public abstract void fetchList(Callback2<List<T>> callback);

    /**
     * 根据 page（页面从0开始） 加载数据
     */
    public abstract void fetchSql(int page, Callback2<String> callback);

    /**
     * Null or empty lists are ignored.
     */
    public void addItems(List<T> ts) {
        if (ts != null && ts.size() > 0)
            adapter.addItems(ts);
    }

    /**
     * 自动加载数据
     */
    public final void loadData(final boolean refresh) {
        // The blocking loading dialog appears only for the first page of a non-refresh load,
        // because a swipe refresh already shows its own spinner.
        if (!refresh && page == 0)
            showLoading("加载中...");
        // Marks the adapter as loading so scrolling cannot ask for another page while this one is
        // pending.
        adapter.setLoading(true);
        fetchSql(page, s -> {
            // A null or empty query string makes no request; a new ListLoadCallback is finished
            // directly with done instead.
            if (!TextUtils.isEmpty(s)) {
                ApiClient.query(s, adapter.getItemClass(), new ListLoadCallback(this, refresh));
            } else {
                new ListLoadCallback<>(this, refresh).done();
            }
        });
    }

    /**
     * Walks backward and keeps the last occurrence of each getPssqdbh. For example, the numbers A,
     * B, A become B, A. The list is changed in place and returned at once, and every element is
     * cast to BookingOrder2.
     */
    public List<T> removeDuplicateOrders(List<T> duplicateOrders) {
        Set<String> seenNumbers = new HashSet<>();
        for (int i = duplicateOrders.size() - 1; i >= 0; i--) {
            BookingOrder2 order = (BookingOrder2) duplicateOrders.get(i);
            if (seenNumbers.contains(order.getPssqdbh()))
                duplicateOrders.remove(i);
            else
                seenNumbers.add(order.getPssqdbh());
        }
        // The queries run on a separate thread because each query call returns its response
        // directly. The states are written onto the same order objects later, so the returned list
        // shows them only after the notify below.
        new Thread(() -> {
            for (T t : duplicateOrders) {
                // 单号写入SQL前转义单引号
                String dh = String.valueOf(((BookingOrder2) t).getPssqdbh()).replace("'", "''");
                String msql = "";
                // getDdfs picks which table and columns are checked; for any other value msql
                // stays empty.
                if ("按销售量预估订货模式".equals(((BookingOrder2) t).getDdfs())) {
                    msql = "select top 1 xh from pssqdmxxx where pssqdbh='" + dh + "' and mxby1>0 AND ISNULL(MXBY5,'')<>'Del'|";
                } else if ("独立订货模式".equals(((BookingOrder2) t).getDdfs())) {
                    msql = "select top 1 xh from psdmxxx where psdbh='" + dh + "' and mxby7>0 AND ISNULL(MXBY6,'')<>'Del'|";
                }
                try {
                    // A response body equal to "]" sets 尚未出库; any other body sets 部分出库.
                    if (ApiClient.query("6", msql).body().string().equals("]")) {
                        ((BookingOrder2) t).setState("尚未出库");
                    } else {
                        ((BookingOrder2) t).setState("部分出库");
                    }
                } catch (IOException e) {
                    // On an IOException the order keeps its previous state and the loop goes on.
                    e.printStackTrace();
                }
            }
            // Adapter notifications must run on the UI thread, so the refresh is handed back with
            // runOnUiThread.
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        }).start();

        return duplicateOrders;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the screen resets to page 0, clears the rows and reloads the local
        // ones. It then reloads from the server as a refresh when online, or stops the spinner
        // here when offline. setFinished(false) turns scroll-triggered loading back on.
        new Handler().postDelayed(() -> {
            page = 0;
            adapter.setLoading(true);
            adapter.clearItems();
            fetchList(ts -> {
                adapter.setLoading(false);
                adapter.setFinished(false);
                Log.d("BaseListActivity", "onRefresh: 1");
                adapter.addItems(ts);
                Log.d("BaseListActivity", "onRefresh: 2");
                if (ApiClient.isNetworkAvailable())
                    loadData(true);
                else
                    refreshLayout.setRefreshing(false);
            });
        }, 500);
    }

    public void onLoadingChanged(boolean loading) {
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }


    @Override
    public void onLoadMore() {
        Log.d("BaseListActivity", "onLoadMore: ");
        // If load-more is disabled or the device is offline, nothing is added or queried.
        if (!loadMoreEnabled) return;
        if (!ApiClient.isNetworkAvailable())
            return;
        // The loading footer goes in before the query starts, and LoadMoreCallback receives the
        // result.
        adapter.addLoadingItem();
        fetchSql(page, s -> {
            ApiClient.query(s, adapter.getItemClass(), new LoadMoreCallback(this));
        });
    }

    @Override
    public void onItemClick(int position, T item) {
        // Default behaviour only shows a toast with the item's toString; subclasses override it.
        ToastUtil.show(this, "列表项点击: " + item.toString());
    }

    public void onAddClicked() {
        ToastUtil.show(this, "增加按钮点击");
    }

    @Override
    public void onClick(View view) {
        // Only the back image and the add button register this listener in onCreate.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                onAddClicked();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getPageTitle());
        setContentView(R.layout.activity_base_list);

        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        findViewById(R.id.img_back).setOnClickListener(this);
        addButton = findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#40BA7D"), Color.parseColor("#C4D048"),
                Color.parseColor("#D6AA4A"));
        refreshLayout.setOnRefreshListener(this);

        // 显示内容
        recyclerView = findViewById(R.id.recyclerView);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // The adapter is built after recyclerView is found; load-more works only if that
        // RecyclerView already has a LinearLayoutManager at this point.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(this);
        adapter.setItemClickListener(this);
        // 先显示本地数据
        fetchList(ts -> {
            adapter.addItems(ts);
            if (ApiClient.isNetworkAvailable())
                loadData(false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // finished is set while the list is empty, so a scroll cannot request a page before the
        // local rows arrive; the fetchList callback clears it again.
        if (refreshRequested) {
            refreshRequested = false;
            page = 0;
            adapter.clearItems();
            adapter.setFinished(true);
            fetchList(ts -> {
                adapter.addItems(ts);
                adapter.setFinished(false);
                if (ApiClient.isNetworkAvailable())
                    loadData(false);
            });
        }
        // Replays the layout animation set in onCreate each time the screen resumes.
        recyclerView.scheduleLayoutAnimation();
    }
}
