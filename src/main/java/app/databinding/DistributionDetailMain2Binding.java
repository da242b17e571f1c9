/*
 * Binds the header of an outbound order made from a booking order. It reads the order and a header
 * handler and shows the booking number, order number, store, centre, date and remark. Only the
 * remark can be tapped, and only before the order has a number.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Psdjbxx;

import app.handler.DistributionDetailHandler2;

/**
 * list_item_distribution_detail_main2 的绑定：叫货单出库的表头（类别筛选由 adapter 设置）；出库前可改备注
 */
public class DistributionDetailMain2Binding extends BaseBinding {
    public final TextView tvBooking;
    public final TextView tvNumber;
    public final TextView tvStore;
    public final TextView tvCentre;
    public final TextView tvDate;
    public final TextView tvRemark;

    public DistributionDetailMain2Binding(DataBindingComponent component, View root) {
        super(component, root);
        tvBooking = root.findViewById(R.id.tv_booking);
        tvNumber = root.findViewById(R.id.tv_number);
        tvStore = root.findViewById(R.id.tv_store);
        tvCentre = root.findViewById(R.id.tv_centre);
        tvDate = root.findViewById(R.id.tv_date);
        tvRemark = root.findViewById(R.id.tv_remark);
    }

    @Override
    protected void bind() {
        Psdjbxx order = get(BR.psdjbxx);
        DistributionDetailHandler2 handler = get(BR.headerHandler);
        // Both are needed before anything is drawn, since the remark listener calls the handler.
        if (order == null || handler == null) return;
        tvBooking.setText(order.getPssqdbh());
        tvNumber.setText(order.getPsdbh());
        tvStore.setText(order.getPrbmmc());
        tvCentre.setText(order.getPcbmmc());
        tvDate.setText(order.getSdrqText());
        tvRemark.setText(order.getJhbz());
        // The remark is editable only while psdbh is null; once the order has a number, the
        // listener is set to null, which also clears one from an earlier bind.
        tvRemark.setOnClickListener(order.getPsdbh() == null ? v -> handler.editRemark() : null);
    }
}
