/*
 * Binds one row of the sales order list from BR.item: number, state, department, customer and
 * date.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Spxsdjbxx;

/**
 * list_item_sell 的绑定：销售出库单列表的一行
 */
public class SellListItemBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvCustomer;
    public final TextView tvDate;

    public SellListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvCustomer = root.findViewById(R.id.tv_customer);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind() {
        Spxsdjbxx item = get(BR.item);
        // An unset item leaves the row's views as they were.
        if (item == null) return;
        // An order with no xsdh number shows 本地单据 instead of a blank number.
        tvNumber.setText(item.getXsdh() == null ? "本地单据" : item.getXsdh());
        tvState.setText(item.getState());
        tvDepartment.setText(item.getBmmc());
        tvCustomer.setText(item.getKhmc());
        tvDate.setText(item.getXsrqText());
    }
}
