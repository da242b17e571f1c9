/*
 * Binds the header of a sales order: number, state, department, customer, price, date and the
 * value from getJsr(). It also wires an add button to the handler, and the button is shown only
 * when the order is editable. Nothing is drawn until both the order and the handler are set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Spxsdjbxx;

import app.handler.SellDetailHandler;

/**
 * list_item_sell_detail_main 的绑定：销售出库单表头；新建和已上传的单据可添加明细
 */
public class SellDetailMainBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvDepartment;
    public final TextView tvCustomer;
    public final TextView tvPrice;
    public final TextView tvDate;
    public final TextView tvJsr;
    public final Button btnAdd;

    public SellDetailMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvDepartment = root.findViewById(R.id.tv_department);
        tvCustomer = root.findViewById(R.id.tv_customer);
        tvPrice = root.findViewById(R.id.tv_price);
        tvDate = root.findViewById(R.id.tv_date);
        tvJsr = root.findViewById(R.id.tv_jsr);
        btnAdd = root.findViewById(R.id.btn_add);
    }

    @Override
    protected void bind() {
        // The order is read from BR.psdjbxx and the handler from BR.headerHandler, the ids the
        // other detail headers use.
        Spxsdjbxx sale = get(BR.psdjbxx);
        SellDetailHandler handler = get(BR.headerHandler);
        if (sale == null || handler == null) return;
        tvNumber.setText(sale.getXsdh());
        tvState.setText(sale.getState());
        tvDepartment.setText(sale.getBmmc());
        tvCustomer.setText(sale.getKhmc());
        // The khdj value is turned into text with String.valueOf before setText.
        tvPrice.setText(String.valueOf(sale.getKhdj()));
        tvDate.setText(sale.getXsrqText());
        tvJsr.setText(sale.getJsr());
        btnAdd.setOnClickListener(v -> handler.addItem());
        // The add listener is always attached; visibility alone decides whether it can be reached.
        btnAdd.setVisibility(sale.isEditable() ? View.VISIBLE : View.GONE);
    }
}
