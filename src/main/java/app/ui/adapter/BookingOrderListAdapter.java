/*
 * Configures BaseListAdapter for BookingOrder rows: each row inflates list_item_booking_order and
 * gets its item through BR.item. Only objects of exactly this class get the item view type.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder;

public class BookingOrderListAdapter extends BaseListAdapter<BookingOrder> {
    public BookingOrderListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_booking_order;
    }

    @Override
    public int getBindingVariableId() {
        return BR.item;
    }

    @Override
    public Class<BookingOrder> getItemClass() {
        return BookingOrder.class;
    }
}
