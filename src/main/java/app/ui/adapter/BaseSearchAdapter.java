/*
 * Adapter for list views whose visible rows are a filtered view over the caller's list. getFilter
 * tests each item with the subclass's matches and publishResults swaps shownItems and redraws.
 * Subclasses supply matches and the row views, and call notifyItemClick to pass taps to the
 * listener. Because the source list is held by reference, later changes to it show up on the next
 * filter run.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表的 adapter：按 matches 过滤给定列表（列表本身可在之后改变），点击项交给 OnItemClickListener
 */
public abstract class BaseSearchAdapter<T> extends BaseAdapter implements Filterable {
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The caller's own list, not a copy; every filter run reads it again.
     */
    public final List<T> allItems;
    /**
     * Starts as the same list as allItems; a non-empty query replaces it with a new list, and an
     * empty query points it back at allItems.
     */
    public List<T> shownItems;
    public OnItemClickListener<T> onItemClickListener;

    public BaseSearchAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allItems = items;
        this.shownItems = items;
    }

    /**
     * Decides whether item stays visible for the non-empty search text key.
     */
    public abstract boolean matches(T item, String key);

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyItemClick(T item) {
        if (onItemClickListener != null) onItemClickListener.onItemClick(item);
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position in the filtered list, so an item's id changes when the filter changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty query shows the whole source list without copying it.
                List<T> result = allItems;
                if (!TextUtils.isEmpty(constraint)) {
                    result = new ArrayList<>();
                    // performFiltering runs on a background thread, so it loops over a copy of
                    // allItems taken at the start. For example, with items [a, ab, b] and a
                    // matches that tests containment, key "a" yields [a, ab] and getCount becomes
                    // 2.
                    for (T item : new ArrayList<>(allItems)) {
                        if (matches(item, constraint.toString())) result.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the swap and the redraw happen together
                // there.
                shownItems = (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
