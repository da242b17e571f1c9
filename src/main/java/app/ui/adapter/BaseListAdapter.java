/*
 * Paged list adapter in which real rows are objects of the subclass's item class, bound through
 * one data-binding variable, and each null entry in items stands for a loading footer row. The
 * constructor adds a scroll listener that calls LoadMoreListener.onLoadMore when a downward scroll
 * comes near the end and then sets loading. The owner clears loading through setLoading or
 * resetLoading, and calls setFinished(true) to stop further requests. addLoadingItem and
 * removeLoadingItem add and drop the footer around a page fetch, and taps on item rows go to the
 * OnItemClickListener.
 */
package app.ui.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnono.ERP.R;

import android.databinding.DataBindingUtil;

import app.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于显示ERP中的单据，尽量在各种单据中复用此类
 */
abstract public class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LoadMoreListener loadMoreListener;
    /**
     * visiblePosition and totalCount hold the values the scroll listener read last; they are
     * refreshed on each downward scroll.
     */
    public int visiblePosition;
    public int totalCount;
    public OnItemClickListener<T> itemClickListener;

    abstract public int getItemLayoutId();
    abstract public int getBindingVariableId();

    abstract public Class<T> getItemClass();

    public LayoutInflater inflater;
    public List<T> items = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * The scroll listener asks for a page only while both flags are false.
     */
    public boolean loading = false;
    public boolean finished = false;

    /**
     * Hook called before every item row is bound, so a subclass can set extra binding variables;
     * by default it does nothing.
     */
    public void prepareBinding(ViewDataBinding binding) {

    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The scroll listener is attached only if the RecyclerView already has a LinearLayoutManager
     * when the adapter is built; otherwise load-more never fires on its own.
     */
    public BaseListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Upward scrolls, with negative dy, are ignored; a dy of 0 still goes through
                    // the check.
                    if (dy < 0) return;
                    visiblePosition = layoutManager.findLastVisibleItemPosition();
                    totalCount = layoutManager.getItemCount();
                    // The check fires within the last three rows. For example, with totalCount 20
                    // it fires once the last visible position reaches 17. loading is set after the
                    // callback, so later scroll events do not ask again until the owner resets it.
                    if (!finished && !loading && visiblePosition >= totalCount - 3 && loadMoreListener != null) {
                        Log.d("BaseListAdapter", "onLoadMore");
                        loadMoreListener.onLoadMore();
                        loading = true;
                    }
                }
            });
        }
    }

    public void addLoadingItem() {
        Log.d("BaseListAdapter", "addEmpty: ");
        // The insert is posted to the RecyclerView's queue because this runs from onLoadMore
        // inside onScrolled, and RecyclerView does not allow adapter changes during a scroll
        // callback.
        recyclerView.post(() -> {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        });
    }

    /**
     * New rows go at the end of the list, so a loading footer that is still present ends up above
     * them.
     */
    public void addItems(List<T> list) {
        Log.d("BaseListAdapter", "addList: ");
        if (list != null) {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void clearItems() {
        Log.d("BaseListAdapter", "clear: ");
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        Log.d("BaseListAdapter", "setLoading: " + loading);
        this.loading = loading;
    }

    /**
     * The list must not be empty, because items.get(-1) throws. A trailing null is removed with a
     * precise notification. Any other nulls, such as a footer left above rows added later, are
     * then removed with a full refresh.
     */
    public void removeLoadingItem() {
        Log.d("BaseListAdapter", "removeEmpty: ");
        int index = items.size() - 1;
        if (items.get(index) == null) {
            items.remove(index);
            notifyItemRemoved(index);
        }

        if (items.removeAll(Collections.singleton(null))) {
            notifyDataSetChanged();
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null gives the loading type 0. Only an exact class match with getItemClass, not a
        // subclass, gives item type 1; any other object also renders as a loading row.
        if (items.get(position) == null) return 0;
        if (items.get(position).getClass() == getItemClass())
            return 1;
        return 0;
    }

    public void resetLoading() {
        loading = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            prepareBinding(itemHolder.binding);
            // The item is read at the holder's current adapter position, which is the same index
            // as items because this adapter has no header.
            itemHolder.bindItem(getBindingVariableId(), items.get(holder.getAdapterPosition()));
            // The listener is set again on each bind, and it reads the position when the tap
            // happens, so it stays correct after rows above it are inserted or removed.
            itemHolder.binding.getRoot().setOnClickListener(v -> {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        // Type 1 inflates the subclass's bound layout; every other type gets the plain
        // list_item_load_more view.
        if (viewType == 1) {
            ViewDataBinding binding =
                    DataBindingUtil.inflate(inflater, getItemLayoutId(), parent, false);

            return new ItemHolder(binding);
        }

        View view = inflater.inflate(R.layout.list_item_load_more, parent, false);

        return new LoadingHolder(view);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;

        public ItemHolder(ViewDataBinding binding) {
            // 返回的是 rootView
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sets the variable with the id returned by getBindingVariableId, then flushes so the row
         * shows the values before it is drawn.
         */
        public void bindItem(int id, Object item) {
            binding.setVariable(id, item);
            binding.executePendingBindings();
        }

    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingHolder(View itemView) {
            super(itemView);
            // onBindViewHolder later makes this progress bar indeterminate.
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
