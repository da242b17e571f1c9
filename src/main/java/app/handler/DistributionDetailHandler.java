/*
 * Edits the header of a Psdjbxx document shown in a BaseDetailActivity. Each action opens a picker
 * or dialog, writes the chosen value into the model and sets the model's edited flag. The model is
 * fetched through the activity's presenter adapter when the action starts, so a callback that
 * fires later still writes into that same object.
 */
package app.handler;

import android.support.v7.app.AlertDialog;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Jgsz;
import com.evnono.erp.db.entity.Psdjbxx;

import java.util.List;

import app.ui.base.BaseDetailActivity;
import app.ui.dialog.DateChoiceDialog;
import app.ui.dialog.TextAreaDialog;

/**
 * 配送单表头的操作：配入部门、送达日期、备注
 */
public class DistributionDetailHandler {
    public final BaseDetailActivity activity;

    public DistributionDetailHandler(BaseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Casts whatever model the presenter's adapter holds, so the activity must be showing a
     * Psdjbxx or this throws ClassCastException.
     */
    public Psdjbxx getModel() {
        return (Psdjbxx) activity.getPresenter().getAdapter().getModel();
    }

    /**
     * 配入部门从订货门店中选
     */
    public void chooseStore() {
        Psdjbxx order = getModel();
        // The store list is read on a worker thread and the dialog is built back on the UI thread.
        // The dialog's index which maps straight into stores because names is filled in the same
        // order.
        new Thread(() -> {
            List<Jgsz> stores = AppDatabase.getInstance().jgszDao().queryDhmdList();
            activity.runOnUiThread(() -> {
                String[] names = new String[stores.size()];
                for (int i = 0; i < names.length; i++) names[i] = stores.get(i).getBmmc();
                new AlertDialog.Builder(activity).setTitle("配入部门").setItems(names, (dialog, which) -> {
                    order.setPrbm(stores.get(which).getBmbh(), stores.get(which).getBmmc());
                    order.setEdited(true);
                }).show();
            });
        }).start();
    }

    public void chooseDate() {
        Psdjbxx order = getModel();
        DateChoiceDialog dialog = DateChoiceDialog.newInstance(order.getSdrq());
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(dateTime -> {
            order.setSdrq(dateTime);
            order.setEdited(true);
        });
    }

    public void editRemark() {
        Psdjbxx order = getModel();
        TextAreaDialog dialog = TextAreaDialog.newInstance("备注", order.getJhbz(), false);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(text -> {
            order.setJhbz(text);
            order.setEdited(true);
        });
    }
}
