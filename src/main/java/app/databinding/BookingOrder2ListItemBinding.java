/*
 * Binds one row of the booking order list from the BR.item variable, filling number, state, store,
 * centre and delivery date with fixed label prefixes.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder2;

/**
 * list_item_booking_order2 的绑定：叫货单列表的一行
 */
public class BookingOrder2ListItemBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvStore;
    public final TextView tvCentre;
    public final TextView tvDate;

    public BookingOrder2ListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvStore = root.findViewById(R.id.tv_store);
        tvCentre = root.findViewById(R.id.tv_centre);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind() {
        BookingOrder2 item = get(BR.item);
        // Until an item is set, nothing is written, so the views keep whatever text they already
        // had.
        if (item == null) return;
        tvNumber.setText(item.getPssqdbh());
        tvState.setText(item.getState());
        tvStore.setText("门店 " + item.getBmmc());
        tvCentre.setText("配送中心 " + item.getPcbmmc());
        // A null delivery date becomes an empty string, so with no date and delivery mode M the
        // text is "送达   M": the prefix, an empty date, then two spaces and the mode.
        tvDate.setText("送达 " + (item.getSdrq() == null ? "" : item.getSdrq().toString("yyyy-MM-dd")) + "  " + item.getDdfs());
    }
}
