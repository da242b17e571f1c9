/*
 * Binds the header of a stocktake sheet: number, state, department, date and the value from
 * getJsr(). It also wires an add button to the handler, and the button is shown only when the
 * sheet is editable.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Pcdjbxx;

import app.handler.InventoryDetailHandler;

/**
 * list_item_inventory_detail_main 的绑定：部门盘点单表头；新建和已上传的单据可添加明细
 */
public class InventoryDetailMainBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvDate;
    public final TextView tvJsr;
    public final Button btnAdd;

    public InventoryDetailMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvDate = root.findViewById(R.id.tv_date);
        tvJsr = root.findViewById(R.id.tv_jsr);
        btnAdd = root.findViewById(R.id.btn_add);
    }

    @Override
    protected void bind() {
        // The sheet is read from BR.psdjbxx and the handler from BR.headerHandler, the same ids
        // the other detail headers use.
        Pcdjbxx count = get(BR.psdjbxx);
        InventoryDetailHandler handler = get(BR.headerHandler);
        // Both are needed, because the add button's listener calls the handler.
        if (count == null || handler == null) return;
        tvNumber.setText(count.getPcdbh());
        tvState.setText(count.getState());
        tvDepartment.setText(count.getPcbmmc());
        tvDate.setText(count.getPcrqText());
        tvJsr.setText(count.getJsr());
        btnAdd.setOnClickListener(v -> handler.addItem());
        // The add listener is always attached; visibility alone controls whether it can be
        // reached.
        btnAdd.setVisibility(count.isEditable() ? View.VISIBLE : View.GONE);
    }
}
