/*
 * Configures the paged list base for Pcdjbxx rows: the row layout, the BR.item binding slot that
 * receives each row, and the item class.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Pcdjbxx;

/**
 * 部门盘点单列表
 */
public class PcdjbxxListAdapter extends BaseListAdapter<Pcdjbxx> {
    public PcdjbxxListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_inventory;
    }

    @Override
    public int getBindingVariableId() {
        return BR.item;
    }

    @Override
    public Class<Pcdjbxx> getItemClass() {
        return Pcdjbxx.class;
    }
}
