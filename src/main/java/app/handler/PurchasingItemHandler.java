/*
 * Edits existing Shrkdmxxx rows of a purchasing receipt. Quantity and price each open a numeric
 * text dialog prefilled with the current value, and removal drops the row. Every change sets the
 * header model's edited flag.
 */
package app.handler;

import com.evnono.erp.activity.PurchasingDetailActivity;
import com.evnono.erp.db.entity.Shrkdmxxx;

import app.ui.adapter.PurchasingDetailAdapter;
import app.ui.dialog.TextAreaDialog;

/**
 * 采购入库单明细的操作：改数量、改单价（小计随之重算），删除
 */
public class PurchasingItemHandler {
    public final PurchasingDetailActivity activity;
    public final PurchasingDetailAdapter adapter;

    public PurchasingItemHandler(PurchasingDetailActivity activity, PurchasingDetailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void editQuantity(Shrkdmxxx item) {
        TextAreaDialog dialog = TextAreaDialog.newInstance("数量", String.valueOf(item.getCgsl()), true);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(value -> {
            item.setCgsl(Float.valueOf(value));
            // xj is recomputed right after the new quantity is stored, so the subtotal never keeps
            // the old value; editPrice does the same after cgjg changes. The input is parsed with
            // Float.valueOf and must be a number string.
            item.computeXj();
            adapter.getModel().setEdited(true);
        });
    }

    public void editPrice(Shrkdmxxx item) {
        TextAreaDialog dialog = TextAreaDialog.newInstance("单价", String.valueOf(item.getCgjg()), true);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(value -> {
            item.setCgjg(Float.valueOf(value));
            item.computeXj();
            adapter.getModel().setEdited(true);
        });
    }

    public void remove(Shrkdmxxx item) {
        adapter.removeItem(item);
        adapter.getModel().setEdited(true);
    }
}
