/*
 * Binds the distribution query form to a search data object and a handler. Order and delivery date
 * ranges, the store list and the centre are shown as text whose taps go to the handler's chooser
 * methods. Three status checkboxes write straight back into the search data. One checkbox is built
 * per spec entry, and each reports through the handler. Nothing is drawn until both variables are
 * set.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.bean.DistributionQuerySearchData;
import com.evnono.erp.bean.Kz;

import app.handler.DistributionQueryHandler;

/**
 * activity_distribution_query 的绑定：日期、门店、配送中心、报量状态和规格的勾选
 */
public class DistributionQueryBinding extends BaseBinding {
    public final TextView tvJhrq1;
    public final TextView tvJhrq2;
    public final TextView tvSdrq1;
    public final TextView tvSdrq2;
    public final TextView tvStores;
    public final TextView tvCentre;
    public final CheckBox cbYbl;
    public final CheckBox cbWbl;
    public final CheckBox cbBfbl;
    public final LinearLayout specLayout;

    public DistributionQueryBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvJhrq1 = root.findViewById(R.id.tv_jhrq1);
        tvJhrq2 = root.findViewById(R.id.tv_jhrq2);
        tvSdrq1 = root.findViewById(R.id.tv_sdrq1);
        tvSdrq2 = root.findViewById(R.id.tv_sdrq2);
        tvStores = root.findViewById(R.id.tv_stores);
        tvCentre = root.findViewById(R.id.tv_centre);
        cbYbl = root.findViewById(R.id.cb_ybl);
        cbWbl = root.findViewById(R.id.cb_wbl);
        cbBfbl = root.findViewById(R.id.cb_bfbl);
        specLayout = root.findViewById(R.id.specLayout);
    }

    public void setSearchData(DistributionQuerySearchData searchData) {
        setVariable(BR.searchData, searchData);
    }

    public void setHandler(DistributionQueryHandler handler) {
        setVariable(BR.handler, handler);
    }

    @Override
    protected void bind() {
        DistributionQuerySearchData data = get(BR.searchData);
        DistributionQueryHandler handler = get(BR.handler);
        if (data == null || handler == null) return;
        // The four dates must be non-null once the search data is set; they are shown with the
        // date type's own toString, not a fixed pattern.
        tvJhrq1.setText(data.getJhrq1().toString());
        tvJhrq2.setText(data.getJhrq2().toString());
        tvSdrq1.setText(data.getSdrq1().toString());
        tvSdrq2.setText(data.getSdrq2().toString());
        // An empty store list shows 全部门店; otherwise the entries are joined with commas, so a list
        // [A, B] shows "A,B".
        tvStores.setText(data.getDhmdList().isEmpty() ? "全部门店" : TextUtils.join(",", data.getDhmdList()));
        // Only the first centre's name is shown, even when the list holds more than one.
        tvCentre.setText(data.getPszxList().isEmpty() ? "全部配送中心" : data.getPszxList().get(0).getName());
        tvJhrq1.setOnClickListener(v -> handler.chooseJhrq1());
        tvJhrq2.setOnClickListener(v -> handler.chooseJhrq2());
        tvSdrq1.setOnClickListener(v -> handler.chooseSdrq1());
        tvSdrq2.setOnClickListener(v -> handler.chooseSdrq2());
        tvStores.setOnClickListener(v -> handler.chooseStores());
        tvCentre.setOnClickListener(v -> handler.chooseCentre());
        // The checked state is set before this bind attaches its listeners; on a rebind, the
        // listeners from the previous bind are still attached and write the same value back.
        cbYbl.setChecked(data.isYbl());
        cbWbl.setChecked(data.isWbl());
        cbBfbl.setChecked(data.isBfbl());
        // The status boxes update the search data directly and do not go through the handler.
        cbYbl.setOnCheckedChangeListener((v, checked) -> data.setYbl(checked));
        cbWbl.setOnCheckedChangeListener((v, checked) -> data.setWbl(checked));
        cbBfbl.setOnCheckedChangeListener((v, checked) -> data.setBfbl(checked));
        // The spec boxes are rebuilt on every bind; clearing first keeps exactly one box per kz
        // entry instead of adding duplicates.
        specLayout.removeAllViews();
        for (Kz kz : data.getKzList()) {
            CheckBox box = new CheckBox(getRoot().getContext());
            // A null or empty spec name shows as 未设置, so the box is never blank.
            box.setText(TextUtils.isEmpty(kz.getGg()) ? "未设置" : kz.getGg());
            box.setChecked(kz.isChecked());
            // The listener is attached after setChecked, so building the box does not report a
            // change to the handler.
            box.setOnCheckedChangeListener((v, checked) -> handler.checkSpec(kz, checked));
            specLayout.addView(box);
        }
    }
}
