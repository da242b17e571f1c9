/*
 * Builds one entry of the order import list from an OrderImportItem. The entry has a header
 * showing the order number, line count and remark, an import button, and a collapsible set of
 * detail lines. Header and button clicks are only forwarded to listeners set by the owner. The
 * view never changes its own expanded state, so the owner updates the item and calls refresh or
 * setExpanded.
 */
package app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.OrderImportItem;
import com.evnono.erp.db.entity.HtddjbxxAndHtddmxxx;

import java.math.BigDecimal;

import app.callback.ActionListener;

/**
 * 采购订单导入列表的一项：订单头（点击展开明细）、导入按钮、明细（原料、未入库数量）
 */
public class OrderImportItemView extends LinearLayout {
    /**
     * The constructor fills in no text, so refresh must be called after creation and again
     * whenever the item changes.
     */
    public final OrderImportItem item;
    public final LinearLayout rowsLayout;
    public ActionListener onHeaderClickListener;
    public ActionListener onImportButtonClickListener;

    public OrderImportItemView(Context context, OrderImportItem item) {
        super(context);
        this.item = item;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_import_item, this, true);
        rowsLayout = findViewById(R.id.layout_rows);
        // Listeners are read at click time, so they can be set after construction; while a
        // listener is null, the click does nothing.
        findViewById(R.id.layout_header).setOnClickListener(v -> {
            if (onHeaderClickListener != null) onHeaderClickListener.onAction();
        });
        findViewById(R.id.btn_import).setOnClickListener(v -> {
            if (onImportButtonClickListener != null) onImportButtonClickListener.onAction();
        });
    }

    public void setOnHeaderClickListener(ActionListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public void setOnImportButtonClickListener(ActionListener onImportButtonClickListener) {
        this.onImportButtonClickListener = onImportButtonClickListener;
    }

    public void setExpanded(boolean expanded) {
        rowsLayout.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void refresh() {
        ((TextView) findViewById(R.id.tv_order)).setText(item.getDdh() + "（" + item.getList().size() + " 项）");
        ((TextView) findViewById(R.id.tv_remark)).setText(item.getBz());
        // Lines are rebuilt from scratch so repeated refresh calls do not add duplicate rows.
        rowsLayout.removeAllViews();
        for (HtddjbxxAndHtddmxxx row : item.getList()) {
            TextView view = new TextView(getContext());
            view.setTextColor(0xFF616161);
            view.setPadding(0, 4, 0, 4);
            // Shows dhsl minus mxby3, computed in BigDecimal and rounded half-up to four decimals
            // before converting to float. For example, 10.0 minus 3.3333333 prints as 6.6667. The
            // unit is appended only when it is not null.
            view.setText(row.getYclmc() + "  " + BigDecimal.valueOf(row.getDhsl()).subtract(BigDecimal.valueOf(row.getMxby3()))
                    .setScale(4, BigDecimal.ROUND_HALF_UP).floatValue() + (row.getDw() == null ? "" : row.getDw()));
            rowsLayout.addView(view);
        }
        // Visibility follows the item's stored flag, so a refreshed view keeps its expanded state.
        setExpanded(item.isExpanded());
    }
}
