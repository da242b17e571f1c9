/*
 * Template for document detail screens: onCreate builds the title bar, pull-to-refresh list and
 * bottom bar, then calls createPresenter and refreshData(false). refreshData is the single redraw
 * path: it stores the edit flag, asks the subclass for new menus, rebuilds the bottom bar and the
 * "more" button's visibility, redraws the list and stops the spinner. Taps from the bottom bar and
 * from the "more" popup both reach onMenuClick with the same DetailMenu objects.
 */
package app.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.DetailMenu;
import com.evnono.erp.db.entity.Document;

import java.util.ArrayList;

import app.presenter.DetailPresenter;

/**
 * 单据详情页：标题栏（返回、更多）、下拉刷新的表头和明细列表、由 createMenus 生成的底部菜单栏
 */
public abstract class BaseDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set once in onCreate; onRefresh and onDestroy also cope with createPresenter returning null.
     */
    private DetailPresenter presenter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout bottomView;
    private TextView moreView;
    /**
     * Replaced on every refreshData; popup item ids are indexes into the list held at tap time.
     */
    private ArrayList<DetailMenu> menus = new ArrayList<>();
    /**
     * Last flag given to refreshData, read back through isEdited.
     */
    private boolean edited;

    public abstract String getPageTitle();

    /**
     * 在 onCreate 中调用：设置列表的 adapter，新单据时调用 refreshData
     */
    public abstract DetailPresenter createPresenter();

    /**
     * 按单据状态生成菜单（启用与否），并设置底部菜单栏是否显示
     */
    public abstract ArrayList<DetailMenu> createMenus();

    public abstract void onMenuClick(DetailMenu menu);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        findViewById(R.id.img_back).setOnClickListener(v -> onBack());
        moreView = findViewById(R.id.tv_more);
        moreView.setOnClickListener(v -> showMoreMenu());
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        bottomView = findViewById(R.id.bottomLayout);
        // Created only after every view is looked up, because createPresenter sets the list
        // adapter and may call refreshData, which uses bottomView, moreView and refreshLayout.
        presenter = createPresenter();
        // Builds the menus even when createPresenter did not call refreshData itself.
        refreshData(false);
    }

    public DetailPresenter getPresenter() {
        return presenter;
    }

    public RecyclerView getDetailRecyclerView() {
        return recyclerView;
    }

    public View getBottomView() {
        return bottomView;
    }

    public boolean isEdited() {
        return edited;
    }

    /**
     * 记下编辑状态，按单据重建菜单，重绘表头和明细，停止刷新
     */
    public void refreshData(boolean edited) {
        // Stored before createMenus, which can read it through isEdited.
        this.edited = edited;
        menus = createMenus();
        // Old buttons are removed first so repeated refreshes don't stack them.
        bottomView.removeAllViews();
        boolean anyEnabled = false;
        // 28 dp in pixels; at density 3.0 this is 84 px.
        int iconSize = (int) (28 * getResources().getDisplayMetrics().density);
        for (DetailMenu menu : menus) {
            TextView view = new TextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(menu.getName());
            view.setTextColor(0xFF212121);
            view.setTextSize(12);
            Drawable icon = ContextCompat.getDrawable(this, menu.getImageId());
            // setCompoundDrawables needs explicit bounds, and these give every icon the same
            // square size regardless of its own size.
            icon.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, icon, null, null);
            view.setEnabled(menu.isEnable());
            // Disabled menus stay visible but faded, and they get no click listener.
            view.setAlpha(menu.isEnable() ? 1f : 0.3f);
            if (menu.isEnable()) {
                view.setOnClickListener(v -> onMenuClick(menu));
                anyEnabled = true;
            }
            // Width 0 with weight 1 shares the bar evenly; four menus each take a quarter.
            bottomView.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The "more" button appears only when some menu is enabled, since its popup lists enabled
        // menus only.
        moreView.setVisibility(anyEnabled ? View.VISIBLE : View.GONE);
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        // Stops a spinner started by a pull, so a refresh that ends in refreshData needs no
        // separate stop.
        refreshLayout.setRefreshing(false);
    }

    /**
     * 标题栏的“更多”：启用的菜单（底部菜单栏隐藏时也可用，如已审核单据的核对）
     */
    public void showMoreMenu() {
        PopupMenu popup = new PopupMenu(this, moreView);
        for (int i = 0; i < menus.size(); i++) {
            // The id and order are the menu's index, so disabled menus leave gaps but lookup stays
            // correct; with [save enabled, delete disabled, check enabled] the ids are 0 and 2.
            if (menus.get(i).isEnable()) popup.getMenu().add(0, i, i, menus.get(i).getName());
        }
        popup.setOnMenuItemClickListener(item -> {
            onMenuClick(menus.get(item.getItemId()));
            return true;
        });
        popup.show();
    }

    public void onEditStatusChanged(boolean edited) {
        refreshData(edited);
    }

    @Override
    public void onRefresh() {
        // Without a presenter the spinner is stopped at once instead of running forever.
        if (presenter != null) presenter.refresh();
        else refreshLayout.setRefreshing(false);
    }

    /**
     * The title bar arrow and the system back key both go through here, so one override covers
     * both.
     */
    public void onBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void onDestroy() {
        // Detaches the document's edit-status listener, so the model no longer calls into this
        // screen after it is destroyed.
        if (presenter != null && presenter.getAdapter().getModel() instanceof Document) {
            ((Document) presenter.getAdapter().getModel()).setOnEditStatusChangeListener(null);
        }
        super.onDestroy();
    }
}
