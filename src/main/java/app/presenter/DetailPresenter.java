/*
 * Drives a document detail screen for a header type M and its rows S. It loads rows from local
 * storage or the server, saves locally or online, changes clzt, sets the check flag and deletes.
 * The work runs on a new thread against Room or ApiClient, then returns to the UI thread to update
 * the shared adapter and ends in loaded, done or failed. verify and check end their SQL with
 * selectHeader, and getSaveSql is expected to end with a header query, so execute can copy the
 * returned header into the model.
 */
package app.presenter;

import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import app.ui.adapter.BaseHeaderAdapter;
import app.ui.base.BaseDetailActivity;
import app.ui.base.BaseListActivity;
import app.util.ApiClient;
import app.util.ToastUtil;

/**
 * 单据详情的共用逻辑：clzt "0" 新建（本地保存、在线保存、删除），"1" 已上传（在线保存、
 * 删除、审核），"2" 已审核（核对）；核对标记写入 checkColumn。子类给出表名、单号列、单号、在线保存的 SQL 和本地（Room）读写。
 *
 * @param <M> 表头
 * @param <S> 明细
 */
public abstract class DetailPresenter<M, S> {
    public interface LoadListener {
        void onLoaded();
    }

    public final BaseDetailActivity activity;
    public final BaseHeaderAdapter<M, S> adapter;
    public final String table;
    public final String itemTable;
    public final String numberColumn;
    public final String checkColumn;
    public final Class<S> itemClass;

    /**
     * @param table        服务器表头表，如 shrkdjbxx
     * @param itemTable    服务器明细表，如 shrkdmxxx
     * @param numberColumn 表头和明细共有的单号列，如 rkdbh
     * @param checkColumn  核对标记列，如 jbby1
     */
    public DetailPresenter(BaseDetailActivity activity, BaseHeaderAdapter<M, S> adapter, String table, String itemTable,
                           String numberColumn, String checkColumn, Class<S> itemClass) {
        this.activity = activity;
        this.adapter = adapter;
        this.table = table;
        this.itemTable = itemTable;
        this.numberColumn = numberColumn;
        this.checkColumn = checkColumn;
        this.itemClass = itemClass;
    }

    /**
     * 单号，未上传的单据为空
     */
    public abstract String getNumber();

    /**
     * 在线保存：写入表头和明细（新单据由服务器数据编号），最后一句返回保存后的表头
     */
    public abstract String getSaveSql();

    /**
     * 后台线程：本地单据的明细
     */
    public abstract List<S> queryLocalItems();

    /**
     * 后台线程：表头和明细存入本地
     */
    public abstract void saveLocalDocument();

    /**
     * 后台线程：删除本地的表头和明细（单据不在本地时不做事）
     */
    public abstract void deleteLocalDocument();

    public BaseHeaderAdapter<M, S> getAdapter() {
        return adapter;
    }

    /**
     * 本地单据：从本地读明细
     */
    public void init(LoadListener listener) {
        // The row query runs off the UI thread; the adapter is only touched inside runOnUiThread.
        new Thread(() -> {
            List<S> items = queryLocalItems();
            activity.runOnUiThread(() -> {
                adapter.replaceItems(items);
                loaded(listener);
            });
        }).start();
    }

    /**
     * 服务器上的单据：按单号读表头和明细
     */
    @SuppressWarnings("unchecked")
    public void load(boolean showLoading, LoadListener listener) {
        if (showLoading) activity.showLoading("加载中...");
        // Read on the UI thread before the worker starts, so both queries use the same number even
        // if the model changes meanwhile.
        String number = getNumber();
        new Thread(() -> {
            try {
                List<M> headers = (List<M>) ApiClient.queryList(selectHeader(number), adapter.getModel().getClass());
                List<S> items = ApiClient.queryList(ApiClient.sql("select * from " + itemTable + " where "
                        + numberColumn + " = ?|", number), itemClass);
                activity.runOnUiThread(() -> {
                    // An empty header result leaves the current header untouched, while the rows
                    // are still replaced, possibly by an empty list.
                    if (!headers.isEmpty()) copyHeader(headers.get(0));
                    adapter.replaceItems(items);
                    loaded(listener);
                });
            } catch (IOException e) {
                failed(e);
            }
        }).start();
    }

    /**
     * 下拉刷新：服务器上的单据重新读取，其余只重绘
     */
    public void refresh() {
        // Without a number the document is new or local only, so there is nothing to fetch and the
        // screen just redraws, keeping its edited state. Otherwise the server copy is reloaded
        // with no loading indicator and no listener.
        if (TextUtils.isEmpty(getNumber())) activity.refreshData(activity.isEdited());
        else load(false, null);
    }

    public void saveLocal() {
        activity.showLoading("保存中...");
        new Thread(() -> {
            saveLocalDocument();
            activity.runOnUiThread(() -> done("本地保存成功"));
        }).start();
    }

    public void saveOnline() {
        execute(getSaveSql(), "在线保存成功");
    }

    public void verify() {
        // Sets clzt to "2", and the appended header select makes the last statement return the
        // updated header, as execute expects.
        execute(ApiClient.sql("update " + table + " set clzt = '2' where " + numberColumn + " = ?|", getNumber())
                + selectHeader(getNumber()), "审核成功");
    }

    public void check() {
        // Same pattern as verify, writing '1' into checkColumn, for example jbby3 for a count
        // document.
        execute(ApiClient.sql("update " + table + " set " + checkColumn + " = '1' where " + numberColumn + " = ?|",
                getNumber()) + selectHeader(getNumber()), "核对成功");
    }

    public void delete() {
        activity.showConfirm("确定删除此单据吗?", "否", "是", () -> {
            activity.showLoading("删除中...");
            String number = getNumber();
            new Thread(() -> {
                try {
                    // A document never uploaded has no number, so only its local copy is removed.
                    // Rows are deleted before the header in a single request, with the number
                    // bound twice.
                    if (!TextUtils.isEmpty(number)) {
                        ApiClient.queryList(ApiClient.sql("delete from " + itemTable + " where " + numberColumn + " = ?|"
                                + "delete from " + table + " where " + numberColumn + " = ?|", number, number), itemClass);
                    }
                    // Local subclasses return early when the model's id is 0, and
                    // DistributionPresenter does nothing here.
                    deleteLocalDocument();
                    activity.runOnUiThread(() -> {
                        done("删除成功");
                        activity.finish();
                    });
                } catch (IOException e) {
                    failed(e);
                }
            }).start();
        });
    }

    public void onBack() {
        activity.finish();
    }

    public String selectHeader(String number) {
        // Example: for PurchasingPresenter and number R1 this builds the shrkdjbxx select on
        // rkdbh, with R1 handed to ApiClient.sql.
        return ApiClient.sql("select * from " + table + " where " + numberColumn + " = ?|", number);
    }

    /**
     * 服务器执行 sql（最后一句返回表头），表头写回当前单据，不再留本地副本
     */
    @SuppressWarnings("unchecked")
    public void execute(String sql, String message) {
        activity.showLoading("提交中...");
        new Thread(() -> {
            try {
                // The first returned header becomes the current one. The local copy is deleted on
                // this worker thread before the UI update, so after an online action the document
                // is held only on the server.
                List<M> headers = (List<M>) ApiClient.queryList(sql, adapter.getModel().getClass());
                deleteLocalDocument();
                activity.runOnUiThread(() -> {
                    copyHeader(headers.get(0));
                    done(message);
                });
            } catch (IOException e) {
                failed(e);
            }
        }).start();
    }

    /**
     * 服务器读回的表头写入当前表头（同一对象，页面和列表持有它）
     */
    public void copyHeader(M from) {
        try {
            // getFields returns public fields, inherited ones included, so only public instance
            // state is copied; static and transient fields are skipped.
            for (Field field : from.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers))
                    field.set(adapter.getModel(), field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void loaded(LoadListener listener) {
        activity.hideLoading();
        // Passes false, where refresh and failed pass isEdited().
        activity.refreshData(false);
        if (listener != null) listener.onLoaded();
    }

    public void done(String message) {
        activity.hideLoading();
        ToastUtil.show(activity, message);
        // Asks list screens to reload so they show the saved, verified or deleted document.
        BaseListActivity.requestRefresh();
        activity.refreshData(false);
    }

    public void failed(Exception e) {
        activity.hideLoading();
        activity.showError(e);
        // The redraw is posted to the UI thread and keeps the current edited state, because
        // nothing was saved.
        activity.runOnUiThread(() -> activity.refreshData(activity.isEdited()));
    }
}
