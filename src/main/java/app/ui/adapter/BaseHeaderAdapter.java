/*
 * Backs a RecyclerView whose row 0 is a single header bound to the model and whose later rows each
 * show one entry of items, so an item's list index is always its adapter position minus one.
 * onCreateViewHolder inflates a data-binding layout chosen by view type (0 for the header, 1 for
 * items). onBindViewHolder dispatches to the abstract bindHeader or bindItem and then flushes the
 * binding. The add, remove and replace methods keep that one-row offset when they notify the
 * RecyclerView.
 */
package app.ui.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAdapter<M, S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public List<S> items = new ArrayList<>();
    /**
     * Only the getter and setter touch this list here; setBackupItems stores the given reference
     * rather than copying its elements.
     */
    public List<S> backupItems = new ArrayList<>();

    public M model;

    /**
     * 获取列表项的布局
     */
    abstract public int getItemLayoutId();

    /**
     * 绑定列表项数据
     */
    abstract public void bindItem(ViewDataBinding binding, int position);

    /**
     * Finds the first equal entry with indexOf and notifies index + 1 because the header holds row
     * 0; for example, removing list index 2 notifies row 3. An item that is not in the list
     * changes nothing.
     */
    public void removeItem(S item) {

        if (items != null) {
            int index = items.indexOf(item);
            if (index != -1) {
                items.remove(index);
                notifyItemRemoved(index + 1);
            }
        }
    }



    /**
     * The parameter shadows the field, so this.items is the adapter's list. With 4 current items
     * in rows 1 to 4, new rows start at 4 + 1 = 5. Null or empty input is ignored.
     */
    public void appendItems(List<S> items) {
        if (items != null && items.size() > 0) {
            int position = this.items.size() + 1;
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public List<S> getBackupItems() {
        return backupItems;
    }

    public void setBackupItems(List<S> backupItems) {
        this.backupItems = backupItems;
    }

    public BaseHeaderAdapter(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    /**
     * 获取头部的布局
     */
    abstract public int getHeaderLayoutId();

    abstract public void bindHeader(ViewDataBinding binding);

    /**
     * Clears and refills the existing list rather than swapping it, copying the elements of the
     * argument; the inserted range starts at row 1, below the header. The argument must be
     * non-null because addAll and size are called on it.
     */
    public void replaceItems(List<S> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyItemRangeInserted(1, items.size());
    }

    public List<S> getItems() {
        return items;
    }

    // 位置0为头部，列表项从位置1开始
    public S getItem(int position) {
        // Position 0 would give index -1 and throw, so only item rows may be passed in.
        return items.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // The count is never below 1, because the header row is counted even when items is null.
        if (items == null)
            return 1;
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // These two type numbers must match the cases in onBindViewHolder and the branch in
        // onCreateViewHolder.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindingHolder) {
            BindingHolder bindingHolder = (BindingHolder) holder;
            switch (bindingHolder.viewType) {
                case 0:
                    bindHeader(bindingHolder.binding);
                    break;
                case 1:
                    // bindItem receives the adapter position including the header offset, so
                    // implementations look items up with getItem rather than indexing items
                    // directly.
                    bindItem(bindingHolder.binding, holder.getAdapterPosition());
                    break;
                default:
                    return;
            }
            // Applies the variables set by bindHeader or bindItem right away instead of waiting
            // for the next frame, so a recycled row never shows the data of its previous item.
            bindingHolder.binding.executePendingBindings();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are refreshed from the parent on every call, so they are only
        // set after the first holder has been created.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, getHeaderLayoutId(), parent, false);
            return new BindingHolder(binding, 0);
        }
        ViewDataBinding binding =
                DataBindingUtil.inflate(inflater, getItemLayoutId(), parent, false);
        return new BindingHolder(binding, 1);
    }


    /**
     * Stores the view type it was created for, so onBindViewHolder can switch on it without
     * working it out again from the position.
     */
    public static class BindingHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;
        public int viewType;

        public BindingHolder(ViewDataBinding binding, int viewType) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewType = viewType;
        }
    }
}
