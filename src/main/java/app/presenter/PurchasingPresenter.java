/*
 * Binds DetailPresenter to Shrkdjbxx receipts with Shrkdmxxx rows, kept on the server and locally
 * through shrkdjbxxDao. Local rows are tied to the header's id, which stays 0 until the first
 * local save.
 */
package app.presenter;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.dao.ShrkdjbxxDao;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import java.util.List;

import app.ui.adapter.PurchasingDetailAdapter;
import app.ui.base.BaseDetailActivity;

/**
 * 采购入库单：服务器表 shrkdjbxx / shrkdmxxx，单号 rkdbh，核对标记 jbby1
 */
public class PurchasingPresenter extends DetailPresenter<Shrkdjbxx, Shrkdmxxx> {
    public PurchasingPresenter(BaseDetailActivity activity, PurchasingDetailAdapter adapter) {
        super(activity, adapter, "shrkdjbxx", "shrkdmxxx", "rkdbh", "jbby1", Shrkdmxxx.class);
    }

    @Override
    public String getNumber() {
        return adapter.getModel().getRkdbh();
    }

    @Override
    public String getSaveSql() {
        return adapter.getModel().saveSql(adapter.getItems());
    }

    @Override
    public List<Shrkdmxxx> queryLocalItems() {
        return AppDatabase.getInstance().shrkdjbxxDao().queryItems(adapter.getModel().id);
    }

    @Override
    public void saveLocalDocument() {
        Shrkdjbxx receipt = adapter.getModel();
        ShrkdjbxxDao dao = AppDatabase.getInstance().shrkdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            // Example: a new receipt takes the row id returned by insert, say 7, and its rows are
            // then rewritten with jbid 7; a receipt that already has id 7 is updated instead.
            if (receipt.id == 0) receipt.id = (int) dao.insert(receipt);
            else dao.update(receipt);
            // Deleting before inserting drops rows removed on screen, and the single transaction
            // changes the header and rows together.
            dao.deleteItems(receipt.id);
            for (Shrkdmxxx item : adapter.getItems()) item.jbid = receipt.id;
            dao.insertItems(adapter.getItems());
        });
    }

    @Override
    public void deleteLocalDocument() {
        Shrkdjbxx receipt = adapter.getModel();
        // A zero id means no local copy exists.
        if (receipt.id == 0) return;
        ShrkdjbxxDao dao = AppDatabase.getInstance().shrkdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            dao.deleteItems(receipt.id);
            dao.delete(receipt);
        });
    }
}
