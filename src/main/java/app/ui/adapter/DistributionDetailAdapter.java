/*
 * Shows one Psdjbxx in the header row and its Psdmxxx entries in the rows below, using the header
 * offset from BaseHeaderAdapter. Both binders set data-binding variables and build a handler from
 * the row view's context. That context is cast to DistributionDetailActivity, so the list must be
 * hosted by that activity.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.activity.DistributionDetailActivity;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;

import app.handler.DistributionDetailHandler;
import app.handler.DistributionItemHandler;

public class DistributionDetailAdapter extends BaseHeaderAdapter<Psdjbxx, Psdmxxx> {

    public DistributionDetailAdapter(Psdjbxx psdjbxx) {
        super(psdjbxx);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_distribution_detail_item;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        binding.setVariable(BR.psdmxxx, getItem(position));
        binding.setVariable(BR.psdjbxx, getModel());
        // A new DistributionItemHandler is made on every bind and receives this adapter as well as
        // the activity.
        binding.setVariable(BR.itemHandler,
                new DistributionItemHandler((DistributionDetailActivity) binding.getRoot().getContext(), this));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_item_distribution_detail_main;
    }

    @Override
    public void bindHeader(ViewDataBinding binding) {
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.headerHandler,
                new DistributionDetailHandler((DistributionDetailActivity) binding.getRoot().getContext()));
    }
}
