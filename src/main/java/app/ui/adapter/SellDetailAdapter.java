/*
 * Binds a sales document header (Spxsdjbxx) and its lines (Spxsdmxxx); header and line rows each
 * get a new SellDetailHandler holding the hosting activity and this adapter.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.activity.SellDetailActivity;
import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;

import app.handler.SellDetailHandler;

/**
 * 销售出库单详情：表头和明细
 */
public class SellDetailAdapter extends BaseHeaderAdapter<Spxsdjbxx, Spxsdmxxx> {
    public SellDetailAdapter(Spxsdjbxx sale) {
        super(sale);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_sell_detail_item;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        binding.setVariable(BR.psdmxxx, getItem(position));
        binding.setVariable(BR.psdjbxx, getModel());
        // Line rows also get the header model so their layout can show document-level fields; the
        // cast fails outside SellDetailActivity.
        binding.setVariable(BR.itemHandler, new SellDetailHandler((SellDetailActivity) binding.getRoot().getContext(), this));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_item_sell_detail_main;
    }

    @Override
    public void bindHeader(ViewDataBinding binding) {
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.headerHandler, new SellDetailHandler((SellDetailActivity) binding.getRoot().getContext(), this));
    }
}
