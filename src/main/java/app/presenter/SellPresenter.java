/*
 * Binds DetailPresenter to Spxsdjbxx sales with Spxsdmxxx rows, stored on the server and locally
 * through spxsdjbxxDao, keyed by the header's local id.
 */
package app.presenter;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.dao.SpxsdjbxxDao;
import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;

import java.util.List;

import app.ui.adapter.SellDetailAdapter;
import app.ui.base.BaseDetailActivity;

/**
 * 销售出库单：服务器表 spxsdjbxx / spxsdmxxx，单号 xsdh，核对标记 jbby2
 */
public class SellPresenter extends DetailPresenter<Spxsdjbxx, Spxsdmxxx> {
    public SellPresenter(BaseDetailActivity activity, SellDetailAdapter adapter) {
        super(activity, adapter, "spxsdjbxx", "spxsdmxxx", "xsdh", "jbby2", Spxsdmxxx.class);
    }

    @Override
    public String getNumber() {
        return adapter.getModel().getXsdh();
    }

    @Override
    public String getSaveSql() {
        return adapter.getModel().saveSql(adapter.getItems());
    }

    @Override
    public List<Spxsdmxxx> queryLocalItems() {
        return AppDatabase.getInstance().spxsdjbxxDao().queryItems(adapter.getModel().id);
    }

    @Override
    public void saveLocalDocument() {
        Spxsdjbxx sale = adapter.getModel();
        SpxsdjbxxDao dao = AppDatabase.getInstance().spxsdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            // The first save inserts the header and takes its row id, narrowed to int; later saves
            // update that same row.
            if (sale.id == 0) sale.id = (int) dao.insert(sale);
            else dao.update(sale);
            // All stored rows for this id are removed and the adapter's rows are reinserted with
            // jbid set, inside one transaction. The local copy then matches the screen, removals
            // included.
            dao.deleteItems(sale.id);
            for (Spxsdmxxx item : adapter.getItems()) item.jbid = sale.id;
            dao.insertItems(adapter.getItems());
        });
    }

    @Override
    public void deleteLocalDocument() {
        Spxsdjbxx sale = adapter.getModel();
        if (sale.id == 0) return;
        SpxsdjbxxDao dao = AppDatabase.getInstance().spxsdjbxxDao();
        AppDatabase.getInstance().runInTransaction(() -> {
            // Rows are deleted before the header in the same transaction, so no stored row is left
            // pointing at a deleted header.
            dao.deleteItems(sale.id);
            dao.delete(sale);
        });
    }
}
