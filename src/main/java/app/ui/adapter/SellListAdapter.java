/*
 * Configures the paged list base for sales document rows (Spxsdjbxx) with its own row layout, the
 * BR.item binding slot and the item class.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Spxsdjbxx;

/**
 * 销售出库单列表
 */
public class SellListAdapter extends BaseListAdapter<Spxsdjbxx> {
    public SellListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_sell;
    }

    @Override
    public int getBindingVariableId() {
        return BR.item;
    }

    @Override
    public Class<Spxsdjbxx> getItemClass() {
        return Spxsdjbxx.class;
    }
}
