/*
 * Edits the header of a Shrkdjbxx receipt and adds Shrkdmxxx rows to it. Each header action first
 * takes the adapter's model. It then opens a department list, supplier list, date dialog or text
 * dialog, and its callback writes the choice into that model and sets the edited flag. Adding a
 * row goes through MaterialPicker with the price input shown.
 */
package app.handler;

import com.evnono.erp.activity.DepartmentListActivity;
import com.evnono.erp.activity.PurchasingDetailActivity;
import com.evnono.erp.activity.SupplierListActivity;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import java.util.Collections;

import app.ui.adapter.PurchasingDetailAdapter;
import app.ui.dialog.DateChoiceDialog;
import app.ui.dialog.TextAreaDialog;

/**
 * 采购入库单表头的操作：入库部门、供应商、日期、备注，添加明细（原料名称 -> 数量和单价）
 */
public class PurchasingDetailHandler {
    public final PurchasingDetailActivity activity;
    public final PurchasingDetailAdapter adapter;

    public PurchasingDetailHandler(PurchasingDetailActivity activity, PurchasingDetailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void chooseDepartment() {
        // Taken before the list opens, so the callback writes into the model that was on screen
        // when the action started.
        Shrkdjbxx receipt = adapter.getModel();
        DepartmentListActivity.select(activity, department -> {
            receipt.setRkbmbh(department.getNumber());
            receipt.setRkbmmc(department.getName());
            receipt.setEdited(true);
        });
    }

    public void chooseSupplier() {
        Shrkdjbxx receipt = adapter.getModel();
        SupplierListActivity.select(activity, gysjbxx -> {
            receipt.setGysbh(gysjbxx.gysbh);
            receipt.setGysmc(gysjbxx.getGysmc());
            receipt.setEdited(true);
        });
    }

    public void chooseDate() {
        Shrkdjbxx receipt = adapter.getModel();
        DateChoiceDialog dialog = DateChoiceDialog.newInstance(receipt.getRkrq());
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(dateTime -> {
            receipt.setRkrq(dateTime);
            receipt.setEdited(true);
        });
    }

    public void editRemark() {
        Shrkdjbxx receipt = adapter.getModel();
        TextAreaDialog dialog = TextAreaDialog.newInstance("备注", receipt.getKfyy(), false);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(text -> {
            receipt.setKfyy(text);
            receipt.setEdited(true);
        });
    }

    public void addItem() {
        // The row takes the material's yclbh, yclmc, sslb, gg, tm, dw, dwzhl and py. Then dbzsl
        // and xbzsl take the two quantity parts, cgsl takes the total and cgjg takes the price.
        MaterialPicker.pick(activity, true, (m, primaryQuantity, secondaryQuantity, total, price) -> {
            Shrkdmxxx item = new Shrkdmxxx();
            item.setYclbh(m.yclbh);
            item.setYclmc(m.yclmc);
            item.setSslb(m.sslb);
            item.setGg(m.gg);
            item.setTm(m.tm);
            item.setDw(m.dw);
            item.setDwzhl(m.dwzhl);
            item.setPy(m.py);
            item.setDbzsl(primaryQuantity);
            item.setXbzsl(secondaryQuantity);
            item.setCgsl(total);
            item.setCgjg(price);
            // Runs after both cgsl and cgjg are set, so xj reflects the picked quantity and price;
            // calling it earlier would compute from the new row's defaults.
            item.computeXj();
            adapter.appendItems(Collections.singletonList(item));
            adapter.getModel().setEdited(true);
        });
    }
}
