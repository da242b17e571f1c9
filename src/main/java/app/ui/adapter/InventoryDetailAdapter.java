/*
 * Binds a stock-count document's header and its detail lines into a header-plus-items list,
 * supplying the layouts and data-binding variables the BaseHeaderAdapter base asks for. Header and
 * line rows each get a fresh InventoryDetailHandler tied to the hosting activity and this adapter.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.activity.InventoryDetailActivity;
import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;

import app.handler.InventoryDetailHandler;

/**
 * 部门盘点单详情：表头和明细
 */
public class InventoryDetailAdapter extends BaseHeaderAdapter<Pcdjbxx, Pcdmxxx> {
    public InventoryDetailAdapter(Pcdjbxx count) {
        super(count);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_inventory_detail_item;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        // Line rows also receive the header model, so the item layout can show document-level
        // fields next to the line.
        binding.setVariable(BR.psdmxxx, getItem(position));
        binding.setVariable(BR.psdjbxx, getModel());
        // The view's context is cast to InventoryDetailActivity, so rows inflated under any other
        // context throw ClassCastException.
        binding.setVariable(BR.itemHandler, new InventoryDetailHandler((InventoryDetailActivity) binding.getRoot().getContext(), this));
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_item_inventory_detail_main;
    }

    @Override
    public void bindHeader(ViewDataBinding binding) {
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.headerHandler, new InventoryDetailHandler((InventoryDetailActivity) binding.getRoot().getContext(), this));
    }
}
