/*
 * Configures the paged list base for purchase receipt rows (Shrkdjbxx): row layout, the BR.item
 * binding slot and the item class; GodownEntryAdapter reuses it as it is.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Shrkdjbxx;

/**
 * 采购入库单列表
 */
public class PurchasingListAdapter extends BaseListAdapter<Shrkdjbxx> {
    public PurchasingListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_purchasing;
    }

    @Override
    public int getBindingVariableId() {
        return BR.item;
    }

    @Override
    public Class<Shrkdjbxx> getItemClass() {
        return Shrkdjbxx.class;
    }
}
