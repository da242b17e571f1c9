/*
 * Binds one row of the purchase receipt list from BR.item: number, state, department, supplier and
 * date.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Shrkdjbxx;

/**
 * list_item_purchasing 的绑定：采购入库单列表的一行
 */
public class PurchasingListItemBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvSupplier;
    public final TextView tvDate;

    public PurchasingListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvSupplier = root.findViewById(R.id.tv_supplier);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind() {
        Shrkdjbxx item = get(BR.item);
        // An unset item leaves the row's views as they were.
        if (item == null) return;
        // A receipt with no rkdbh number shows 本地单据 instead of a blank number.
        tvNumber.setText(item.getRkdbh() == null ? "本地单据" : item.getRkdbh());
        tvState.setText(item.getState());
        tvDepartment.setText(item.getRkbmmc());
        tvSupplier.setText(item.getGysmc());
        tvDate.setText(item.getRkrqText());
    }
}
