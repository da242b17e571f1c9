/*
 * Configures BaseListAdapter for Psdjbxx rows: each row inflates list_item_distribution_list and
 * gets its item through BR.psdjbxx. Only objects of exactly this class get the item view type.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Psdjbxx;

/**
 * 送货单列表页
 */
public class DistributionListAdapter extends BaseListAdapter<Psdjbxx> {

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_distribution_list;
    }

    @Override
    public int getBindingVariableId() {
        return BR.psdjbxx;
    }

    @Override
    public Class<Psdjbxx> getItemClass() {
        return Psdjbxx.class;
    }

    public DistributionListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

}
