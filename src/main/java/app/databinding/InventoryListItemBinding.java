/*
 * Binds one row of the stocktake sheet list from BR.item: number, state, department and date.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Pcdjbxx;

/**
 * list_item_inventory 的绑定：部门盘点单列表的一行
 */
public class InventoryListItemBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvDate;

    public InventoryListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind() {
        Pcdjbxx item = get(BR.item);
        if (item == null) return;
        // A sheet with no pcdbh number shows 本地单据 instead of a blank number.
        tvNumber.setText(item.getPcdbh() == null ? "本地单据" : item.getPcdbh());
        tvState.setText(item.getState());
        tvDepartment.setText(item.getPcbmmc());
        tvDate.setText(item.getPcrqText());
    }
}
