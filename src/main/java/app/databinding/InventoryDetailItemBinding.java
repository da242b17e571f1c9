/*
 * Binds one row of a stocktake sheet's detail list. It shows the item name and counted quantity,
 * and it sends quantity taps and delete taps to the handler. The parent sheet's editable flag
 * decides whether the quantity is tappable and whether the delete button is shown.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;

import app.handler.InventoryDetailHandler;

/**
 * list_item_inventory_detail_item 的绑定：部门盘点单明细一行；新建和已上传的单据可改盘存数量和删除
 */
public class InventoryDetailItemBinding extends BaseBinding {
    public final TextView tvName;
    public final TextView tvQuantity;
    public final Button btnDelete;

    public InventoryDetailItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvName = root.findViewById(R.id.tv_name);
        tvQuantity = root.findViewById(R.id.tv_quantity);
        btnDelete = root.findViewById(R.id.btn_delete);
    }

    @Override
    protected void bind() {
        // The variable ids are shared with the distribution bindings: the line item goes under
        // BR.psdmxxx and the sheet under BR.psdjbxx.
        Pcdmxxx item = get(BR.psdmxxx);
        Pcdjbxx count = get(BR.psdjbxx);
        InventoryDetailHandler handler = get(BR.itemHandler);
        if (item == null || count == null || handler == null) return;
        tvName.setText(item.getYclmc());
        // A null unit adds nothing, so pcsl 3 with no unit shows "盘存数量 3".
        tvQuantity.setText("盘存数量 " + item.getPcsl() + (item.getDw() == null ? "" : item.getDw()));
        boolean editable = count.isEditable();
        tvQuantity.setOnClickListener(editable ? v -> handler.editQuantity(item) : null);
        // The delete listener is set every time; hiding the button is what stops taps when the
        // sheet is not editable.
        btnDelete.setOnClickListener(v -> handler.remove(item));
        btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
