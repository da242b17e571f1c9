/*
 * Fills the DistributionQuerySearchData of a DistributionQueryActivity from dialogs and pickers:
 * four date bounds, a multi-choice store list, a single centre and spec check flags. The handler
 * holds the same searchData object as the activity, so every setter called here changes the
 * activity's query directly.
 */
package app.handler;

import android.support.v7.app.AlertDialog;

import com.evnono.erp.activity.DepartmentListActivity;
import com.evnono.erp.activity.DistributionQueryActivity;
import com.evnono.erp.bean.DistributionQuerySearchData;
import com.evnono.erp.bean.Kz;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Jgsz;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ResultCallback;
import app.ui.dialog.DateChoiceDialog;

/**
 * 订货单查询条件：日期、订货门店（多选）、配送中心、规格
 */
public class DistributionQueryHandler {
    public final DistributionQueryActivity activity;
    public final DistributionQuerySearchData searchData;

    public DistributionQueryHandler(DistributionQueryActivity activity) {
        this.activity = activity;
        this.searchData = activity.searchData;
    }

    /**
     * Shared by the four date actions. The dialog's date-time result is reduced to a LocalDate
     * before it reaches the callback, so the time of day is dropped.
     */
    public void chooseDate(LocalDate date, ResultCallback<LocalDate> callback) {
        DateChoiceDialog dialog = DateChoiceDialog.newInstance(date);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(dateTime -> callback.onResult(dateTime.toLocalDate()));
    }

    public void chooseJhrq1() {
        // The current bound prefills the dialog and the method reference writes the new one back.
        // The four pickers differ only in this getter and setter pair.
        chooseDate(searchData.getJhrq1(), searchData::setJhrq1);
    }

    public void chooseJhrq2() {
        chooseDate(searchData.getJhrq2(), searchData::setJhrq2);
    }

    public void chooseSdrq1() {
        chooseDate(searchData.getSdrq1(), searchData::setSdrq1);
    }

    public void chooseSdrq2() {
        chooseDate(searchData.getSdrq2(), searchData::setSdrq2);
    }

    public void chooseStores() {
        new Thread(() -> {
            List<Jgsz> stores = AppDatabase.getInstance().jgszDao().queryDhmdList();
            activity.runOnUiThread(() -> {
                String[] names = new String[stores.size()];
                // Starts all false on every call, so earlier selections are not shown ticked; the
                // listener keeps it in step with the user's taps.
                boolean[] checked = new boolean[stores.size()];
                for (int i = 0; i < names.length; i++) names[i] = stores.get(i).getBmmc();
                new AlertDialog.Builder(activity).setTitle("订货门店")
                        .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Only the positive button rebuilds the list. Cancelling leaves
                            // dhmdList untouched, while confirming with nothing ticked stores an
                            // empty list.
                            List<Jgsz> list = new ArrayList<>();
                            for (int i = 0; i < checked.length; i++) if (checked[i]) list.add(stores.get(i));
                            searchData.setDhmdList(list);
                        }).show();
            });
        }).start();
    }

    public void chooseCentre() {
        // The chosen department replaces any previous centres with a one-element list.
        DepartmentListActivity.select(activity, department -> searchData.setPszxList(Collections.singletonList(department)));
    }

    public void checkSpec(Kz kz, boolean checked) {
        kz.setChecked(checked);
    }
}
