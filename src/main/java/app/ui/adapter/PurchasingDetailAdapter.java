/*
 * Binds a purchase receipt header (Shrkdjbxx) and its lines (Shrkdmxxx): the header gets a
 * PurchasingDetailHandler and each line a PurchasingItemHandler, both bound to the hosting
 * PurchasingDetailActivity. Unlike the other detail adapters it lets callers replace the lines
 * after construction.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.activity.PurchasingDetailActivity;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import java.util.List;

import app.handler.PurchasingDetailHandler;
import app.handler.PurchasingItemHandler;

/**
 * 采购入库单详情：表头和明细
 */
public class PurchasingDetailAdapter extends BaseHeaderAdapter<Shrkdjbxx, Shrkdmxxx> {
    public PurchasingDetailAdapter(Shrkdjbxx receipt) {
        super(receipt);
    }

    /**
     * Public entry to the base's replaceItems, so lines loaded after construction can be swapped
     * in.
     */
    public void setItems(List<Shrkdmxxx> items) {
        replaceItems(items);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_purchasing_detail_item;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        binding.setVariable(BR.psdmxxx, getItem(position));
        binding.setVariable(BR.psdjbxx, getModel());
        // Each line row gets its own handler; the cast requires the row to have been inflated with
        // a PurchasingDetailActivity context.
        binding.setVariable(BR.itemHandler,
                new PurchasingItemHandler((PurchasingDetailActivity) binding.getRoot().getContext(), this));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_item_purchasing_detail_main;
    }

    @Override
    public void bindHeader(ViewDataBinding binding) {
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.headerHandler,
                new PurchasingDetailHandler((PurchasingDetailActivity) binding.getRoot().getContext(), this));
    }
}
