/*
 * Configures BaseListAdapter for BookingOrder2 rows: each row inflates list_item_booking_order2
 * and gets its item through BR.item. Only objects of exactly this class get the item view type.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder2;

public class BookingOrder2ListAdapter extends BaseListAdapter<BookingOrder2> {
    public BookingOrder2ListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_booking_order2;
    }

    @Override
    public int getBindingVariableId() {
        return BR.item;
    }

    @Override
    public Class<BookingOrder2> getItemClass() {
        return BookingOrder2.class;
    }
}
