/*
 * Binds the header of a purchase receipt: number, state, department, supplier, date, the value
 * from getJsr() and a remark. When the receipt is editable, taps on the department, supplier, date
 * and remark open the handler's choosers or editor, and the add button is shown. Nothing is drawn
 * until both the receipt and the handler are set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Shrkdjbxx;

import app.handler.PurchasingDetailHandler;

/**
 * list_item_purchasing_detail_main 的绑定：采购入库单表头；新建和已上传的单据可编辑
 */
public class PurchasingDetailMainBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvSupplier;
    public final TextView tvDate;
    public final TextView tvJsr;
    public final TextView tvRemark;
    public final Button btnAdd;

    public PurchasingDetailMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvSupplier = root.findViewById(R.id.tv_supplier);
        tvDate = root.findViewById(R.id.tv_date);
        tvJsr = root.findViewById(R.id.tv_jsr);
        tvRemark = root.findViewById(R.id.tv_remark);
        btnAdd = root.findViewById(R.id.btn_add);
    }

    @Override
    protected void bind() {
        Shrkdjbxx receipt = get(BR.psdjbxx);
        PurchasingDetailHandler handler = get(BR.headerHandler);
        // Both are needed, because every listener here calls the handler.
        if (receipt == null || handler == null) return;
        tvNumber.setText(receipt.getRkdbh());
        tvState.setText(receipt.getState());
        tvDepartment.setText(receipt.getRkbmmc());
        tvSupplier.setText(receipt.getGysmc());
        tvDate.setText(receipt.getRkrqText());
        tvJsr.setText(receipt.getJsr());
        // The remark view shows the kfyy field.
        tvRemark.setText(receipt.getKfyy());
        // One flag controls all four tap targets and the add button, so the header is editable or
        // read-only as a whole.
        boolean editable = receipt.isEditable();
        // Null removes a listener set by an earlier bind in which the receipt was editable.
        tvDepartment.setOnClickListener(editable ? v -> handler.chooseDepartment() : null);
        tvSupplier.setOnClickListener(editable ? v -> handler.chooseSupplier() : null);
        tvDate.setOnClickListener(editable ? v -> handler.chooseDate() : null);
        tvRemark.setOnClickListener(editable ? v -> handler.editRemark() : null);
        // The add listener is always attached; visibility alone decides whether it can be used.
        btnAdd.setOnClickListener(v -> handler.addItem());
        btnAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
    }
}
