/*
 * Handles the result of a first-page or pull-to-refresh query for BaseListActivity. Both success
 * and error first end the loading state through done(). On success it appends the rows, advances
 * the page counter and marks the list finished when the page is short. On error it only shows a
 * toast.
 */
package app.ui.base;

import java.util.List;

import app.util.QueryCallback;
import app.util.ToastUtil;

/**
 * 列表第一页（或下拉刷新）的结果：加入列表，页码加一，不足一页时列表到底
 */
public class ListLoadCallback<T> implements QueryCallback<T> {
    /**
     * 每页的行数，各单据的分页 SQL 按它取数
     */
    public static final int PAGE_SIZE = 20;

    public final BaseListActivity<T> activity;
    public final boolean refresh;

    public ListLoadCallback(BaseListActivity<T> activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(List<T> list) {
        done();
        activity.addItems(list);
        activity.page++;
        // With PAGE_SIZE 20, a page of 13 rows marks the end; exactly 20 rows keeps paging on, and
        // the end is found when a later page comes back shorter.
        activity.adapter.setFinished(list.size() < PAGE_SIZE);
    }

    @Override
    public void onError(Exception e) {
        done();
        ToastUtil.show(activity, "加载失败: " + e.getMessage());
    }

    public void done() {
        activity.hideLoading();
        // Only refresh requests started the swipe spinner, so only they stop it.
        if (refresh) activity.refreshLayout.setRefreshing(false);
        activity.adapter.setLoading(false);
    }
}
