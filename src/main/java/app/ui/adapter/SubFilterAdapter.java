/*
 * Shows category chips in a RecyclerView as a single-choice filter. Binding colours each chip from
 * its isCheck flag, and a tap checks only the tapped item, redraws every chip and reports the
 * choice to the listener. The checked state lives in the RvItemSub objects of the caller's list,
 * so it survives rebinding and scrolling.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.RvItemSub;

import java.util.List;

/**
 * 横向的类别筛选项，单选
 */
public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.Holder> {
    public interface OnSubSelectedListener {
        void onSubSelected(RvItemSub sub, int position);
    }

    /**
     * The caller's list, not copied; clicks change the isCheck flags on these objects directly.
     */
    public final List<RvItemSub> items;
    public OnSubSelectedListener listener;

    public SubFilterAdapter(List<RvItemSub> items) {
        this.items = items;
    }

    public void setOnSubSelectedListener(OnSubSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sub_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RvItemSub item = items.get(position);
        holder.textView.setText(item.getName());
        // Checked chips get white text and the blue background; unchecked ones get the fixed text
        // colour and a transparent background.
        holder.textView.setTextColor(item.isCheck() ? Color.WHITE : 0xFF212121);
        holder.textView.setBackgroundResource(item.isCheck() ? R.color.blue : android.R.color.transparent);
        holder.textView.setOnClickListener(v -> {
            // Reads the position at click time, since the holder may have moved since it was
            // bound.
            int index = holder.getAdapterPosition();
            // Compares by reference, so only the tapped object stays checked and every other one
            // is cleared; for example, with A checked, tapping C leaves A false, B false, C true.
            for (RvItemSub sub : items) sub.setCheck(sub == item);
            // A full redraw is needed because the previously checked chip can be at any position.
            notifyDataSetChanged();
            // The listener is optional and is told only after the flags change and the redraw is
            // requested.
            if (listener != null) listener.onSubSelected(item, index);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
