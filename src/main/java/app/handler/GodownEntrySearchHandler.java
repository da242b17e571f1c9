/*
 * Sets the start and end rksj bounds of a GodownEntrySearchActivity's search data from a date
 * dialog.
 */
package app.handler;

import com.evnono.erp.activity.GodownEntrySearchActivity;

import app.ui.dialog.DateChoiceDialog;

/**
 * 入库单搜索条件：选择起止日期
 */
public class GodownEntrySearchHandler {
    public final GodownEntrySearchActivity activity;

    public GodownEntrySearchHandler(GodownEntrySearchActivity activity) {
        this.activity = activity;
    }

    public void chooseRksj1() {
        // activity.searchData is read at each call rather than cached, so the dialog opens on, and
        // writes to, whatever search data the activity holds at that moment.
        DateChoiceDialog dialog = DateChoiceDialog.newInstance(activity.searchData.getRksj1());
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(dateTime -> activity.searchData.setRksj1(dateTime));
    }

    public void chooseRksj2() {
        DateChoiceDialog dialog = DateChoiceDialog.newInstance(activity.searchData.getRksj2());
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(dateTime -> activity.searchData.setRksj2(dateTime));
    }
}
