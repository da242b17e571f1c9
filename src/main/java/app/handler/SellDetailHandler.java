/*
 * Edits the Spxsdmxxx rows of a Spxsdjbxx sale. Rows are added through MaterialPicker without
 * price input, quantities are changed in a numeric text dialog, and removal drops the row. Each
 * change sets the header model's edited flag.
 */
package app.handler;

import com.evnono.erp.activity.SellDetailActivity;
import com.evnono.erp.db.entity.Spxsdmxxx;

import java.util.Collections;

import app.ui.adapter.SellDetailAdapter;
import app.ui.dialog.TextAreaDialog;

/**
 * 销售出库单的操作：添加明细（原料名称 -> 数量，单价取客户单价），改数量（小计随之重算），删除明细
 */
public class SellDetailHandler {
    public final SellDetailActivity activity;
    public final SellDetailAdapter adapter;

    public SellDetailHandler(SellDetailActivity activity, SellDetailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void addItem() {
        MaterialPicker.pick(activity, false, (m, primaryQuantity, secondaryQuantity, total, price) -> {
            Spxsdmxxx item = new Spxsdmxxx();
            item.yclbh = m.yclbh;
            item.yclmc = m.yclmc;
            item.dw = m.dw;
            item.xssl = total;
            // The unit price comes from the header's khdj at the moment the row is added, not from
            // the picker, whose price argument is unused here. computeXj then runs with both xssl
            // and xsdj set.
            item.xsdj = adapter.getModel().getKhdj();
            item.computeXj();
            adapter.appendItems(Collections.singletonList(item));
            adapter.getModel().setEdited(true);
        });
    }

    public void editQuantity(Spxsdmxxx item) {
        TextAreaDialog dialog = TextAreaDialog.newInstance("数量", String.valueOf(item.getXssl()), true);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(value -> {
            item.setXssl(Float.valueOf(value));
            // xj is recomputed from the newly parsed xssl so the subtotal follows the quantity.
            item.computeXj();
            adapter.getModel().setEdited(true);
        });
    }

    public void remove(Spxsdmxxx item) {
        adapter.removeItem(item);
        adapter.getModel().setEdited(true);
    }
}
