/*
 * Reuses the purchase receipt list adapter unchanged, so these rows get the same layout and
 * bindings.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 选择入库单（配送出库的来源）：行与采购入库列表相同
 */
public class GodownEntryAdapter extends PurchasingListAdapter {
    public GodownEntryAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
