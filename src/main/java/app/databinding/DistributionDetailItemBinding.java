/*
 * Binds one distribution detail row from three variables: the line item, its parent order and an
 * item handler. bind() draws nothing until all three are set. The parent order's editable flag
 * decides whether quantity taps reach the handler. The same class serves layouts with and without
 * a delete button.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;

import app.handler.DistributionItemHandler;

/**
 * list_item_distribution_detail_item(2) 的绑定：配送明细一行，应出和实出数量；可编辑的单据可改数量，第一种还可删除
 */
public class DistributionDetailItemBinding extends BaseBinding {
    public final TextView tvName;
    public final TextView tvPlan;
    public final TextView tvQuantity;
    public final Button btnDelete;

    public DistributionDetailItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvName = root.findViewById(R.id.tv_name);
        tvPlan = root.findViewById(R.id.tv_plan);
        tvQuantity = root.findViewById(R.id.tv_quantity);
        btnDelete = root.findViewById(R.id.btn_delete);
    }

    @Override
    protected void bind() {
        Psdmxxx item = get(BR.psdmxxx);
        Psdjbxx order = get(BR.psdjbxx);
        DistributionItemHandler handler = get(BR.itemHandler);
        // All three are needed because the listeners close over item and handler and the editable
        // flag comes from the order.
        if (item == null || order == null || handler == null) return;
        boolean editable = order.isEditable();
        tvName.setText(item.getXmmc());
        // Quantity and unit are joined with no space, so jhsl 5 with unit 箱 gives "应出 5箱".
        tvPlan.setText("应出 " + item.getJhsl() + item.getDw());
        tvQuantity.setText("实出 " + item.getPssl() + item.getDw());
        // Passing null clears a listener left by an earlier bind in which the order was editable.
        tvQuantity.setOnClickListener(editable ? v -> handler.editQuantity(item) : null);
        // btnDelete is null in the layout without a delete button; returning here skips only the
        // delete wiring.
        if (btnDelete == null) return;
        btnDelete.setOnClickListener(v -> handler.remove(item));
        btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
