/*
 * Edits the Psdmxxx rows of a distribution document through the shared adapter. Each change marks
 * the header model as edited, not the row.
 */
package app.handler;

import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;

import app.ui.adapter.BaseHeaderAdapter;
import app.ui.base.BaseDetailActivity;
import app.ui.dialog.TextAreaDialog;

/**
 * 配送单明细的操作：改配送数量，删除
 */
public class DistributionItemHandler {
    public final BaseDetailActivity activity;
    public final BaseHeaderAdapter<Psdjbxx, Psdmxxx> adapter;

    public DistributionItemHandler(BaseDetailActivity activity, BaseHeaderAdapter<Psdjbxx, Psdmxxx> adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void editQuantity(Psdmxxx item) {
        // The current pssl prefills the dialog as text, so 2.5 becomes "2.5". The reply is parsed
        // with Float.valueOf, so it must be a number string.
        TextAreaDialog dialog = TextAreaDialog.newInstance("数量", String.valueOf(item.getPssl()), true);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(value -> {
            item.setPssl(Float.valueOf(value));
            adapter.getModel().setEdited(true);
        });
    }

    public void remove(Psdmxxx item) {
        adapter.removeItem(item);
        adapter.getModel().setEdited(true);
    }
}
