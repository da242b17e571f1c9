/*
 * Handles a next-page result: removes the footer loading row, appends the rows, advances the page
 * and marks the end on a short page. On error it removes the footer, clears the loading flag and
 * leaves the page unchanged, so a retry asks for the same page again.
 */
package app.ui.base;

import java.util.List;

import app.util.QueryCallback;
import app.util.ToastUtil;

/**
 * 上拉加载下一页的结果：去掉加载行，加入列表，页码加一，不足一页时列表到底
 */
public class LoadMoreCallback<T> implements QueryCallback<T> {
    public final BaseListActivity<T> activity;

    public LoadMoreCallback(BaseListActivity<T> activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<T> list) {
        // The loading row is removed first so it doesn't end up between the old and new rows.
        activity.adapter.removeLoadingItem();
        activity.addItems(list);
        activity.page++;
        activity.adapter.setFinished(list.size() < ListLoadCallback.PAGE_SIZE);
        activity.adapter.setLoading(false);
    }

    @Override
    public void onError(Exception e) {
        activity.adapter.removeLoadingItem();
        activity.adapter.setLoading(false);
        ToastUtil.show(activity, "加载失败: " + e.getMessage());
    }
}
