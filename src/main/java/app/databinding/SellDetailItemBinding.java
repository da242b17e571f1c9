/*
 * Binds one row of a sales order's detail list: name, quantity with unit, unit price and subtotal.
 * The parent order's editable flag decides whether quantity taps reach the handler and whether
 * delete is shown. Nothing is drawn until the item, the order and the handler are all set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;

import app.handler.SellDetailHandler;

/**
 * list_item_sell_detail_item 的绑定：销售出库单明细一行；新建和已上传的单据可改数量和删除
 */
public class SellDetailItemBinding extends BaseBinding {
    public final TextView tvName;
    public final TextView tvQuantity;
    public final TextView tvPrice;
    public final TextView tvTotal;
    public final Button btnDelete;

    public SellDetailItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvName = root.findViewById(R.id.tv_name);
        tvQuantity = root.findViewById(R.id.tv_quantity);
        tvPrice = root.findViewById(R.id.tv_price);
        tvTotal = root.findViewById(R.id.tv_total);
        btnDelete = root.findViewById(R.id.btn_delete);
    }

    @Override
    protected void bind() {
        // The ids are shared with the distribution bindings: the line is stored under BR.psdmxxx
        // and the order under BR.psdjbxx.
        Spxsdmxxx item = get(BR.psdmxxx);
        Spxsdjbxx sale = get(BR.psdjbxx);
        SellDetailHandler handler = get(BR.itemHandler);
        if (item == null || sale == null || handler == null) return;
        tvName.setText(item.getYclmc());
        // A null unit adds nothing, so xssl 4 with unit 件 shows "数量 4件".
        tvQuantity.setText("数量 " + item.getXssl() + (item.getDw() == null ? "" : item.getDw()));
        tvPrice.setText("单价 " + item.getXsdj());
        tvTotal.setText("小计 " + item.getXj());
        boolean editable = sale.isEditable();
        // Only the quantity can be edited here; the price view has no listener in either state.
        tvQuantity.setOnClickListener(editable ? v -> handler.editQuantity(item) : null);
        // The delete listener is always set; the button is hidden when the order is not editable.
        btnDelete.setOnClickListener(v -> handler.remove(item));
        btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
