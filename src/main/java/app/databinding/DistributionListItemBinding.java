/*
 * Binds one row of the distribution order list from the order under BR.psdjbxx, with fixed
 * prefixes marking the receiving and sending departments and the delivery date.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.db.entity.Psdjbxx;

/**
 * list_item_distribution_list 的绑定：配送单列表的一行
 */
public class DistributionListItemBinding extends BaseBinding {
    public final TextView tvNumber;
    public final TextView tvState;
    public final TextView tvStore;
    public final TextView tvCentre;
    public final TextView tvDate;

    public DistributionListItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvNumber = root.findViewById(R.id.tv_number);
        tvState = root.findViewById(R.id.tv_state);
        tvStore = root.findViewById(R.id.tv_store);
        tvCentre = root.findViewById(R.id.tv_centre);
        tvDate = root.findViewById(R.id.tv_date);
    }

    @Override
    protected void bind() {
        Psdjbxx item = get(BR.psdjbxx);
        // An unset order leaves the row's views as they were.
        if (item == null) return;
        tvNumber.setText(item.getPsdbh());
        tvState.setText(item.getState());
        // The 配入 prefix labels prbmmc and 配出 labels pcbmmc, so the two departments can be told
        // apart in one row.
        tvStore.setText("配入 " + item.getPrbmmc());
        tvCentre.setText("配出 " + item.getPcbmmc());
        tvDate.setText("送达 " + item.getSdrqText());
    }
}
