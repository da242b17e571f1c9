/*
 * Binds DetailPresenter to distribution documents kept only on the server. Local reads return an
 * empty list, and local save and delete do nothing, so init shows no rows and execute's local
 * cleanup has no effect.
 */
package app.presenter;

import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.BaseHeaderAdapter;
import app.ui.base.BaseDetailActivity;

/**
 * 配送单：服务器表 psdjbxx / psdmxxx，单号 psdbh；只存在服务器上，本地不保存
 */
public class DistributionPresenter extends DetailPresenter<Psdjbxx, Psdmxxx> {
    public DistributionPresenter(BaseDetailActivity activity, BaseHeaderAdapter<Psdjbxx, Psdmxxx> adapter) {
        super(activity, adapter, "psdjbxx", "psdmxxx", "psdbh", "jbby1", Psdmxxx.class);
    }

    @Override
    public String getNumber() {
        return adapter.getModel().getPsdbh();
    }

    @Override
    public String getSaveSql() {
        return adapter.getModel().saveSql(adapter.getItems());
    }

    @Override
    public List<Psdmxxx> queryLocalItems() {
        return new ArrayList<>();
    }

    @Override
    public void saveLocalDocument() {
    }

    @Override
    public void deleteLocalDocument() {
    }
}
