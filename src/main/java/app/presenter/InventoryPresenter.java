/*
 * Binds DetailPresenter to Pcdjbxx count documents with Pcdmxxx rows, stored both on the server
 * and locally through pcdjbxxDao. Local rows are keyed by the header's id, which is 0 until the
 * first local save.
 */
package app.presenter;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.dao.PcdjbxxDao;
import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;

import java.util.List;

import app.ui.adapter.InventoryDetailAdapter;
import app.ui.base.BaseDetailActivity;

/**
 * 部门盘点单：服务器表 pcdjbxx / pcdmxxx，单号 pcdbh，核对标记 jbby3；修改未保存时离开需确认
 */
public class InventoryPresenter extends DetailPresenter<Pcdjbxx, Pcdmxxx> {
    public InventoryPresenter(BaseDetailActivity activity, InventoryDetailAdapter adapter) {
        super(activity, adapter, "pcdjbxx", "pcdmxxx", "pcdbh", "jbby3", Pcdmxxx.class);
    }

    @Override
    public String getNumber() {
        return adapter.getModel().getPcdbh();
    }

    @Override
    public String getSaveSql() {
        return adapter.getModel().saveSql(adapter.getItems());
    }

    @Override
    public List<Pcdmxxx> queryLocalItems() {
        return AppDatabase.getInstance().pcdjbxxDao().queryItems(adapter.getModel().id);
    }

    @Override
    public void saveLocalDocument() {
        Pcdjbxx count = adapter.getModel();
        PcdjbxxDao dao = AppDatabase.getInstance().pcdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            // An id of 0 means the header is not stored yet, so it is inserted and the returned
            // row id, narrowed to int, becomes its key. Otherwise the existing row is updated.
            if (count.id == 0) count.id = (int) dao.insert(count);
            else dao.update(count);
            // Rows are replaced wholesale: every stored row for the id is deleted, then each
            // adapter row gets jbid and is reinserted. So three stored rows with one removed on
            // screen end as two, all within one transaction.
            dao.deleteItems(count.id);
            for (Pcdmxxx item : adapter.getItems()) item.jbid = count.id;
            dao.insertItems(adapter.getItems());
        });
    }

    @Override
    public void deleteLocalDocument() {
        Pcdjbxx count = adapter.getModel();
        // The document was never saved locally, so there is nothing to delete.
        if (count.id == 0) return;
        PcdjbxxDao dao = AppDatabase.getInstance().pcdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            dao.deleteItems(count.id);
            dao.delete(count);
        });
    }

    @Override
    public void onBack() {
        // Unlike the base onBack, leaving with unsaved changes asks for confirmation first.
        if (activity.isEdited()) activity.showConfirm("盘点单已修改尚未保存，确定离开吗?", "否", "是", activity::finish);
        else activity.finish();
    }
}
