/*
 * Binds the header of a distribution order from the order and a header handler: number, state,
 * centre, store, date and remark. A single editable flag from the order decides whether the store,
 * date and remark views pass taps to the handler.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Psdjbxx;

import app.handler.DistributionDetailHandler;

/**
 * list_item_distribution_detail_main 的绑定：配送单表头；新建和已上传的单据可改配入部门、送达日期和备注
 */
public class DistributionDetailMainBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvCentre;
    public final TextView tvStore;
    public final TextView tvDate;
    public final TextView tvRemark;

    public DistributionDetailMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvCentre = root.findViewById(R.id.tv_centre);
        tvStore = root.findViewById(R.id.tv_store);
        tvDate = root.findViewById(R.id.tv_date);
        tvRemark = root.findViewById(R.id.tv_remark);
    }

    @Override
    protected void bind() {
        Psdjbxx order = get(BR.psdjbxx);
        DistributionDetailHandler handler = get(BR.headerHandler);
        // Both must be set; with either missing, the header keeps its previous text and listeners.
        if (order == null || handler == null) return;
        tvNumber.setText(order.getPsdbh());
        tvState.setText(order.getState());
        tvCentre.setText(order.getPcbmmc());
        tvStore.setText(order.getPrbmmc());
        tvDate.setText(order.getSdrqText());
        tvRemark.setText(order.getJhbz());
        // One flag governs all three tap targets, so they switch between editable and read-only
        // together.
        boolean editable = order.isEditable();
        // Null removes a listener set by an earlier bind in which the order was still editable.
        tvStore.setOnClickListener(editable ? v -> handler.chooseStore() : null);
        tvDate.setOnClickListener(editable ? v -> handler.chooseDate() : null);
        tvRemark.setOnClickListener(editable ? v -> handler.editRemark() : null);
    }
}
