/*
 * Binds the inbound search screen's start and end dates, shown as yyyy-MM-dd, and sends taps on
 * either date to the handler's chooser methods. Both the search data and the handler must be set
 * before anything is drawn.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.bean.GodownEntrySearchData;

import app.handler.GodownEntrySearchHandler;

/**
 * activity_godown_entry_search 的绑定：入库日期的起止
 */
public class GodownEntrySearchBinding extends BaseBinding {
    public final TextView tvRksj1;
    public final TextView tvRksj2;

    public GodownEntrySearchBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvRksj1 = root.findViewById(R.id.tv_rksj1);
        tvRksj2 = root.findViewById(R.id.tv_rksj2);
    }

    public void setSearchData(GodownEntrySearchData searchData) {
        setVariable(BR.searchData, searchData);
    }

    public void setHandler(GodownEntrySearchHandler handler) {
        setVariable(BR.handler, handler);
    }

    @Override
    protected void bind() {
        GodownEntrySearchData data = get(BR.searchData);
        GodownEntrySearchHandler handler = get(BR.handler);
        // With either variable missing, the date views keep their previous text and listeners.
        if (data == null || handler == null) return;
        // Both dates must be non-null once the data is set, since they are formatted without a
        // check.
        tvRksj1.setText(data.getRksj1().toString("yyyy-MM-dd"));
        tvRksj2.setText(data.getRksj2().toString("yyyy-MM-dd"));
        tvRksj1.setOnClickListener(v -> handler.chooseRksj1());
        tvRksj2.setOnClickListener(v -> handler.chooseRksj2());
    }
}
