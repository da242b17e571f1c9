/*
 * Adds a material in two steps. A text dialog asks for the name, and a worker thread looks it up
 * with ycljbxxDao().findByName. Back on the UI thread, either a toast reports no match or an
 * AddMaterialDialog collects quantities, plus a price when showPriceInput is true. The caller's
 * AddCallback is attached only to that second dialog, so it runs only for a material that was
 * found.
 */
package app.handler;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Ycljbxx;

import app.ui.dialog.AddMaterialDialog;
import app.ui.dialog.TextAreaDialog;

/**
 * 添加明细：输入原料名称，找到本地原料后在 AddMaterialDialog 中输入数量（和单价）
 */
public class MaterialPicker {
    public static void pick(AppCompatActivity activity, boolean showPriceInput, AddMaterialDialog.AddCallback callback) {
        TextAreaDialog dialog = TextAreaDialog.newInstance("原料名称", "", false);
        dialog.show(activity.getSupportFragmentManager(), null);
        dialog.setCallback(name -> new Thread(() -> {
            Ycljbxx material = AppDatabase.getInstance().ycljbxxDao().findByName(name);
            activity.runOnUiThread(() -> {
                if (material == null) {
                    Toast.makeText(activity, "没有找到原料: " + name, Toast.LENGTH_SHORT).show();
                    return;
                }
                AddMaterialDialog addDialog = AddMaterialDialog.newInstance(material, showPriceInput);
                addDialog.show(activity.getSupportFragmentManager(), null);
                addDialog.setCallback(callback);
            });
        }).start());
    }
}
