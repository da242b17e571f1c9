/*
 * Same header-plus-items layout as DistributionDetailAdapter, with a horizontal filter strip
 * inside the header. bindHeader builds the filter entries from getBackupItems: an "all" entry,
 * then one entry per distinct getSslb value in the order each first appears. It registers this
 * adapter with the SubFilterAdapter. onSubSelected then replaces the shown rows with either every
 * backup item or only those whose getSslb matches the chosen entry.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.evnono.ERP.BR;
import com.evnono.ERP.R;
import com.evnono.erp.activity.DistributionDetailActivity2;
import com.evnono.erp.bean.RvItemSub;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;

import app.handler.DistributionDetailHandler2;
import app.handler.DistributionItemHandler2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DistributionDetailAdapter2 extends BaseHeaderAdapter<Psdjbxx, Psdmxxx> implements SubFilterAdapter.OnSubSelectedListener {
    /**
     * Rebuilt from scratch on every header bind, so its indexes line up with the positions that
     * onSubSelected receives.
     */
    public List<RvItemSub> filters = new ArrayList<>();
    /**
     * Kept across header rebinds so the same entry is checked again; 0 is the "all" entry.
     */
    public int selectedFilter = 0;
    /**
     * Set only in bindHeader, so onSubSelected depends on the header having been bound first.
     */
    public List<Psdmxxx> allItems;
    /**
     * Reused on each selection; this is safe because replaceItems copies its elements into items,
     * so clearing it later does not empty the shown rows.
     */
    public List<Psdmxxx> filteredItems = new ArrayList<>();

    @Override
    public void onSubSelected(RvItemSub sub, int position) {
        selectedFilter = position;
        List<Psdmxxx> items;
        // For example, with backup items whose sslb values are A, B, A, choosing A shows the two A
        // rows, while choosing "all" shows all three.
        if (sub.getSslb().equals("all")) {
            items = allItems;
        } else {
            filteredItems.clear();
            for (int i = 0; i < allItems.size(); i++) {
                Psdmxxx item = allItems.get(i);
                if (sub.getSslb().equals(item.getSslb())) {
                    filteredItems.add(item);
                }
            }
            items = filteredItems;
        }
        replaceItems(items);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_distribution_detail_item2;
    }

    @Override
    public void bindItem(ViewDataBinding binding, int position) {
        binding.setVariable(BR.psdmxxx, getItem(position));
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.itemHandler,
                new DistributionItemHandler2((DistributionDetailActivity2) binding.getRoot().getContext(), this));
    }

    public DistributionDetailAdapter2(Psdjbxx psdjbxx) {
        super(psdjbxx);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.list_item_distribution_detail_main2;
    }

    @Override
    public void bindHeader(ViewDataBinding binding) {
        binding.setVariable(BR.psdjbxx, getModel());
        binding.setVariable(BR.headerHandler,
                new DistributionDetailHandler2((DistributionDetailActivity2) binding.getRoot().getContext()));


        RecyclerView filterView = binding.getRoot().findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        filterView.setLayoutManager(layoutManager);
        allItems = getBackupItems();

        Set<String> sslbs = new HashSet<>();
        filters.clear();
        filters.add(new RvItemSub("all", "全部"));
        // The set skips categories already seen, so sslb values A, B, A, C give the entries all,
        // A, B, C. Each label comes from getLbmc of the first item in that category.
        for (int i = 0; i < allItems.size(); i++) {
            Psdmxxx item = allItems.get(i);
            if (!sslbs.contains(item.getSslb())) {
                filters.add(new RvItemSub(item.getSslb(), item.getLbmc()));
                sslbs.add(item.getSslb());
            }
        }
        // The entry is checked before the adapter is built, so the strip shows the current
        // selection on its first draw.
        filters.get(selectedFilter).setCheck(true);
        SubFilterAdapter filterAdapter = new SubFilterAdapter(filters);
        filterView.setAdapter(filterAdapter);
        filterAdapter.setOnSubSelectedListener(this);
    }
}
