/*
 * Binds one row of a purchase receipt's detail list: name, quantity with unit, unit price and
 * subtotal. The parent receipt's editable flag decides whether quantity and price taps reach the
 * handler and whether delete is shown. Nothing is drawn until the item, the receipt and the
 * handler are all set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import app.handler.PurchasingItemHandler;

/**
 * list_item_purchasing_detail_item 的绑定：采购入库单明细一行；新建和已上传的单据可改数量、单价和删除
 */
public class PurchasingDetailItemBinding extends BaseBinding {
    public final TextView tvName;
    public final TextView tvQuantity;
    public final TextView tvPrice;
    public final TextView tvTotal;
    public final Button btnDelete;

    public PurchasingDetailItemBinding(DataBindingComponent component, View root) {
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
        // and the receipt under BR.psdjbxx.
        Shrkdmxxx item = get(BR.psdmxxx);
        Shrkdjbxx receipt = get(BR.psdjbxx);
        PurchasingItemHandler handler = get(BR.itemHandler);
        if (item == null || receipt == null || handler == null) return;
        tvName.setText(item.getYclmc());
        // A null unit adds nothing, so cgsl 2 with unit kg shows "数量 2kg", and with no unit it
        // shows "数量 2".
        tvQuantity.setText("数量 " + item.getCgsl() + (item.getDw() == null ? "" : item.getDw()));
        tvPrice.setText("单价 " + item.getCgjg());
        tvTotal.setText("小计 " + item.getXj());
        boolean editable = receipt.isEditable();
        // Quantity and price follow the same flag; null clears listeners left from a bind in which
        // the receipt was editable.
        tvQuantity.setOnClickListener(editable ? v -> handler.editQuantity(item) : null);
        tvPrice.setOnClickListener(editable ? v -> handler.editPrice(item) : null);
        // The delete listener is always set; the button's visibility is what stops taps.
        btnDelete.setOnClickListener(v -> handler.remove(item));
        btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
