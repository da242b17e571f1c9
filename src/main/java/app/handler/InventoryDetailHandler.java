/*
 * Edits the Pcdmxxx rows of a Pcdjbxx count document. Adding goes through MaterialPicker and
 * editing through a numeric text dialog. Every change sets the header model's edited flag.
 */
package app.handler;

import com.evnono.erp.activity.InventoryDetailActivity;
import com.evnono.erp.db.entity.Pcdmxxx;

import java.util.Collections;

import app.ui.adapter.InventoryDetailAdapter;
import app.ui.dialog.TextAreaDialog;

/**
 * 部门盘点单的操作：添加明细（原料名称 -> 盘存数量），改盘存数量，删除明细
 */
public class InventoryDetailHandler {
    public final InventoryDetailActivity activity;
    public final InventoryDetailAdapter adapter;

    public InventoryDetailHandler(InventoryDetailActivity activity, InventoryDetailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void addItem() {
        // Price input is off. Of the picker's values only total is kept, as pcsl; the two quantity
        // parts and the price are ignored. The new row has no jbid until
        // InventoryPresenter.saveLocalDocument assigns the header id.
        MaterialPicker.pick(activity, false, (m, primaryQuantity, secondaryQuantity, total, price) -> {
            Pcdmxxx item = new Pcdmxxx();
            item.yclbh = m.yclbh;
            item.yclmc = m.yclmc;
            item.dw = m.dw;
            item.pcsl = total;
            adapter.appendItems(Collections.singletonList(item));
            adapter.getModel().setEdited(true);
        });
    }

    public void editQuantity(Pcdmxxx item) {
        TextAreaDialog dialog = TextAreaDialog.newInstance("盘存数量", String.valueOf(item.getPcsl()), true);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(value -> {
            // Float.valueOf parses the dialog text, so it must be a number string such as "12.5".
            item.setPcsl(Float.valueOf(value));
            adapter.getModel().setEdited(true);
        });
    }

    public void remove(Pcdmxxx item) {
        adapter.removeItem(item);
        adapter.getModel().setEdited(true);
    }
}
