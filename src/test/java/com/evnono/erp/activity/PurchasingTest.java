/*
 * Covers the purchase receipt screens. masterData gives every test three users, two JGSZ
 * departments, a YHBMQXSZ right for U1 on department 02 only, two suppliers and one material, then
 * logs in as RICHA. The helpers start activities, open an empty receipt, type into a
 * TextAreaDialog and add a rice line through AddMaterialDialog. The tests check list paging by
 * user rights, two-unit totals, online save then verify then check, local save reopened from the
 * list, loading by number with order import, and the supplier and department pickers.
 * PurchasingDetailActivity.receipt is a static field shared by the list, the detail screen and the
 * test, so tests set or clear it to control how the detail screen loads.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.Department;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Gysjbxx;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import app.ServerTestBase;
import app.model.TextHolder;
import app.ui.dialog.AddMaterialDialog;
import app.ui.dialog.DateChoiceDialog;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.TextAreaDialog;
import app.util.ApiClient;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The h1200dp qualifier gives each activity a 1200dp-tall screen, so more list and detail rows are
 * laid out at once.
 */
@Config(qualifiers = "h1200dp")
public class PurchasingTest extends ServerTestBase {

    @Before
    public void masterData() throws Exception {
        // The CZRYJBQK inserts give no column list, so they rely on the table's column order.
        server.run("insert into CZRYJBQK values ('RICHA', '管理员', '1001', 'pw', '0'), ('U1', '张三', '1002', 'pw', '0'),"
                + " ('U2', '李四', '1003', 'pw', '0');"
                + "insert into JGSZ (BMBH, BMMC) values ('01', '总部'), ('02', '一号门店');"
                + "insert into YHBMQXSZ (YHBH, BMBH, BMMC) values ('U1', '02', '一号门店');"
                + "insert into GYSJBXX (GYSBH, GYSMC, JC, PY) values ('G1', '华鑫食品', '华鑫', null), ('G2', '绿源蔬菜', '绿源', 'ly');"
                + "insert into YCLJBXX (YCLBH, YCLMC, DW, DWZHL) values ('Y1', '大米', '袋', 1)");
        // RICHA has login number 1001, which the local receipts in later tests carry as their
        // dlbh.
        login("RICHA");
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * enterType 2 opens an empty receipt whose menu still offers local save;
     * loadsByNumberAndImportsAnOrder uses 1 with a preset receipt to load from the server.
     */
    private static PurchasingDetailActivity newReceipt() {
        return start(PurchasingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchasingDetailActivity.class).putExtra("enterType", 2));
    }

    private static void text(TextAreaDialog dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(text);
        dialog.getConfirmButton().performClick();
    }

    /**
     * Row 0 is the header, and its add button opens a search box. "大米" finds Y1, and quantity 2 at
     * price 3.5 gives the subtotal 7.0 asserted later.
     */
    private static void addRice(PurchasingDetailActivity activity) throws InterruptedException {
        row(activity, 0, R.id.btn_add).performClick();
        text(dialog(activity, TextAreaDialog.class), "大米");
        AddMaterialDialog add = dialog(activity, AddMaterialDialog.class);
        ((EditText) add.getView().findViewById(R.id.et_num_1)).setText("2");
        ((EditText) add.getView().findViewById(R.id.et_price)).setText("3.5");
        add.getConfirmButton().performClick();
    }

    @Test
    public void listShowsLocalReceiptsThenServerPagesByRights() throws Exception {
        // This builds one row A in department 01 dated January 1, plus B10 to B30 in department 02
        // dated February 1 to 21, because the day is i - 9.
        StringBuilder sql = new StringBuilder("insert into SHRKDJBXX (RKDBH, RKBMBH, CLZT, RKRQ) values ('A', '01', '1', '2024-01-01')");
        for (int i = 10; i < 31; i++) sql.append(", ('B").append(i).append("', '02', '1', '2024-02-").append(i - 9).append("')");
        server.run(sql.toString());
        Shrkdjbxx local = new Shrkdjbxx();
        local.setDlbh("1001");
        // The local receipt's dlbh 1001 matches RICHA's login number, so it appears only in
        // RICHA's list.
        inBackground(() -> AppDatabase.getInstance().shrkdjbxxDao().insert(local));

        PurchasingListActivity admin = start(PurchasingListActivity.class, null);
        waitFor(() -> admin.page == 1);
        assertFalse(admin.adapter.loading); // 未滚到底部时不加载下一页
        // Scrolling far past the end is what triggers the second server page.
        admin.recyclerView.scrollBy(0, 100000);
        waitFor(() -> admin.page == 2 && admin.adapter.finished);
        // RICHA sees 23 entries: the local receipt first with a null number, then the 22 server
        // rows newest first, from B30 down to A.
        assertEquals(23, admin.adapter.items.size());
        assertNull(admin.adapter.items.get(0).getRkdbh());
        assertEquals("B30", admin.adapter.items.get(1).getRkdbh());
        assertEquals("A", admin.adapter.items.get(22).getRkdbh());

        // U1 has rights on 02 only and a different login number, so it sees the 21 B rows ending
        // with B10, and neither A nor the local receipt.
        user("U1");
        PurchasingListActivity department = start(PurchasingListActivity.class, null);
        waitFor(() -> department.page == 1);
        department.recyclerView.scrollBy(0, 100000);
        waitFor(() -> department.page == 2 && department.adapter.finished);
        assertEquals(21, department.adapter.items.size());
        assertEquals("B10", department.adapter.items.get(20).getRkdbh());

        // U2 has no YHBMQXSZ row, so the list closes at once with the no-rights toast.
        user("U2");
        PurchasingListActivity none = start(PurchasingListActivity.class, null);
        waitFor(none::isFinishing);
        assertEquals("您不具备此功能的使用权限", ShadowToast.getTextOfLatestToast());
    }

    /** 两种单位的原料：合计随输入更新，只输入小数点时不崩溃，确认时提示 */
    @Test
    public void twoUnitQuantityIsTotalledAndAPartNumberIsRefused() throws Exception {
        // Y2 has DWZHL 12 and a second unit. masterData logged in before this row existed, so
        // login runs again here.
        server.run("insert into YCLJBXX (YCLBH, YCLMC, DW, DWZHL, SYZJLDW) values ('Y2', '白糖', '箱', 12, '包')");
        login("RICHA");
        PurchasingDetailActivity activity = newReceipt();
        row(activity, 0, R.id.btn_add).performClick();
        text(dialog(activity, TextAreaDialog.class), "白糖");
        AddMaterialDialog add = dialog(activity, AddMaterialDialog.class);
        EditText second = add.getView().findViewById(R.id.et_num_2);
        // Entering only "." in the second-unit field must not break the total calculation.
        second.setText(".");
        ((EditText) add.getView().findViewById(R.id.et_num_1)).setText("2");
        second.setText("6");
        // Two of the first unit and six of the second give 2 + 6 / 12 = 2.5.
        assertEquals("2.5", ((TextView) add.getView().findViewById(R.id.tv_total)).getText().toString());
        ((EditText) add.getView().findViewById(R.id.et_price)).setText(".");
        add.getConfirmButton().performClick();
        assertEquals("请输入正确的数字", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isAdded());
    }

    @Test
    public void newReceiptGoesThroughOnlineSaveVerifyAndCheck() throws Exception {
        PurchasingDetailActivity activity = newReceipt();
        // A new receipt offers local save, online save, delete and order import, but not verify.
        assertEquals("本地保存 在线保存 删除采购 采购订单导入", menus(activity));

        row(activity, 0, R.id.tv_department).performClick();
        DepartmentListActivity departments = startNext(activity, DepartmentListActivity.class);
        waitFor(() -> departments.adapter != null);
        ListView list = departments.findViewById(R.id.listView);
        // With RICHA seeing both departments, position 1 is 02; the detail screen's own list view
        // only serves as the parent for getView.
        departments.adapter.getView(1, null, list).performClick();
        assertEquals("02", PurchasingDetailActivity.receipt.getRkbmbh());
        row(activity, 0, R.id.tv_supplier).performClick();
        SupplierListActivity suppliers = startNext(activity, SupplierListActivity.class);
        waitFor(() -> suppliers.adapter != null);
        suppliers.adapter.getView(0, null, list).performClick();
        assertEquals("G1", PurchasingDetailActivity.receipt.getGysbh());
        assertEquals("一号门店", ((TextView) row(activity, 0, R.id.tv_department)).getText().toString());
        row(activity, 0, R.id.tv_date).performClick();
        // The DateChoiceDialog is confirmed with its default date, which the saved RKRQ later
        // shows to be today.
        dialog(activity, DateChoiceDialog.class).getConfirmButton().performClick();
        row(activity, 0, R.id.tv_remark).performClick();
        // The remark typed here is saved in KFYY, as asserted after the online save.
        text(dialog(activity, TextAreaDialog.class), "冷藏");

        addRice(activity);
        // Detail row 1 is the first material line, because row 0 is the header.
        waitFor(() -> PurchasingDetailActivity.receipt != null && activity.getPresenter().getAdapter().getItems().size() == 1);
        assertEquals("小计 7.0", ((TextView) row(activity, 1, R.id.tv_total)).getText().toString());
        row(activity, 1, R.id.tv_quantity).performClick();
        text(dialog(activity, TextAreaDialog.class), "4");
        // Changing the quantity to 4 recomputes the subtotal as 4 × 3.5 = 14.0.
        assertEquals("小计 14.0", ((TextView) row(activity, 1, R.id.tv_total)).getText().toString());

        menu(activity, "在线保存");
        // An online save sets CLZT to "1" and assigns RK plus today's yyyyMMdd plus a four-digit
        // sequence, 0001 for the day's first receipt.
        waitFor(() -> "1".equals(PurchasingDetailActivity.receipt.getClzt()));
        String number = PurchasingDetailActivity.receipt.getRkdbh();
        assertEquals("RK" + DateTime.now().toString("yyyyMMdd") + "0001", number);
        List<Shrkdmxxx> rows = ApiClient.queryList(ApiClient.sql("select * from shrkdmxxx where rkdbh = ?|", number), Shrkdmxxx.class);
        assertEquals(14f, rows.get(0).getXj(), 0);
        // After saving, local save drops out of the menu and verify appears.
        assertEquals("在线保存 删除采购 审核 采购订单导入", menus(activity));
        Shrkdjbxx saved = ApiClient.queryList(ApiClient.sql("select * from shrkdjbxx where rkdbh = ?|", number), Shrkdjbxx.class).get(0);
        assertEquals(DateTime.now().toLocalDate(), saved.getRkrq().toLocalDate());
        assertEquals("冷藏", saved.getKfyy());

        menu(activity, "审核");
        // Verifying sets CLZT to "2" and removes the bottom menu entirely, leaving only the "more"
        // popup with a single check item.
        waitFor(() -> "2".equals(PurchasingDetailActivity.receipt.getClzt()));
        assertNull(menus(activity));
        activity.findViewById(R.id.tv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(1, popup.getMenu().size());
        assertEquals("核对", popup.getMenu().getItem(0).getTitle());
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
        // Checking sets JBBY1 to "1", hides tv_more and changes the server row's state text.
        waitFor(() -> "1".equals(PurchasingDetailActivity.receipt.getJbby1()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_more).getVisibility());
        assertEquals("已核对", ApiClient.queryList(ApiClient.sql("select * from shrkdjbxx where rkdbh = ?|", number),
                Shrkdjbxx.class).get(0).getState());
    }

    @Test
    public void localSaveReopensFromTheListAndDeletes() throws Exception {
        // The controller is kept so the list can be paused and resumed later, which reloads its
        // items.
        ActivityController<PurchasingListActivity> controller = Robolectric.buildActivity(PurchasingListActivity.class).setup();
        PurchasingListActivity list = controller.get();
        // The server holds no receipts in this test, so the list finishes empty.
        waitFor(() -> list.adapter.finished);
        list.findViewById(R.id.tv_add).performClick();
        PurchasingDetailActivity activity = startNext(list, PurchasingDetailActivity.class);
        addRice(activity);
        waitFor(() -> activity.getPresenter().getAdapter().getItems().size() == 1);
        menu(activity, "本地保存");
        waitFor(() -> ShadowToast.showedToast("本地保存成功"));

        controller.pause().resume();
        // After resume, the list shows the one locally saved receipt.
        waitFor(() -> list.adapter.items.size() == 1 && list.adapter.finished);
        list.onItemClick(0, list.adapter.items.get(0));
        // Clearing the static receipt forces the reopened detail screen to rebuild from its intent
        // alone.
        PurchasingDetailActivity.receipt = null; // 进程被回收，系统按 intent 重建页面
        PurchasingDetailActivity reopened = startNext(list, PurchasingDetailActivity.class);
        waitFor(() -> reopened.getPresenter().getAdapter().getItems().size() == 1);
        menu(reopened, "删除采购");
        dialog(reopened, PromptDialog.class).getConfirmButton().performClick();
        waitFor(reopened::isFinishing);
        // Deleting the reopened local receipt leaves no receipt for login number 1001 in the Room
        // database.
        assertEquals(0, (int) inBackground(() -> AppDatabase.getInstance().shrkdjbxxDao().queryByDlbh("1001").size()));
    }

    @Test
    public void loadsByNumberAndImportsAnOrder() throws Exception {
        // RK1 has one line. D1 and D2 belong to supplier G1 and D3 to G2, so the import list shows
        // two orders. D2's salt line has DHSL equal to MXBY3 and drops out, leaving D2 with one
        // line and D1 with two.
        server.run("insert into SHRKDJBXX (RKDBH, RKBMBH, GYSBH, GYSMC, CLZT) values ('RK1', '02', 'G1', '华鑫食品', '1');"
                + "insert into SHRKDMXXX (RKDBH, YCLMC, CGSL) values ('RK1', '大米', 1);"
                + "insert into HTDDJBXX (DDH, BMBH, GYSBH, BZ) values ('D1', '02', 'G1', '急'), ('D2', '02', 'G1', null), ('D3', '02', 'G2', null);"
                + "insert into HTDDMXXX (DDH, YCLMC, DHSL, MXBY3, DHJ) values ('D1', '面粉', 10, 4, 2), ('D1', '白糖', 5, 0, 3),"
                + " ('D2', '盐', 3, 3, 1), ('D2', '醋', 2, null, 1), ('D3', '油', 1, 0, 9)");
        Shrkdjbxx receipt = new Shrkdjbxx();
        receipt.rkdbh = "RK1";
        // The preset receipt holds only a number; enterType 1 makes the detail screen load the
        // rest from the server.
        PurchasingDetailActivity.receipt = receipt;
        PurchasingDetailActivity activity = start(PurchasingDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PurchasingDetailActivity.class).putExtra("enterType", 1));
        waitFor(() -> activity.getPresenter().getAdapter().getItems().size() == 1);
        assertEquals("华鑫食品", ((TextView) row(activity, 0, R.id.tv_supplier)).getText().toString());
        server.run("update SHRKDJBXX set GYSMC = '华鑫'");
        // onRefresh reloads the header from the server, so the changed GYSMC reaches the shared
        // receipt object.
        activity.onRefresh();
        waitFor(() -> "华鑫".equals(receipt.getGysmc()));

        menu(activity, "采购订单导入");
        // A prompt must be confirmed before OrderImportListActivity opens.
        dialog(activity, PromptDialog.class).getConfirmButton().performClick();
        OrderImportListActivity orders = startNext(activity, OrderImportListActivity.class);
        waitFor(() -> orders.items.size() == 2);
        assertEquals(2, orders.items.get(0).getList().size());
        assertEquals(1, orders.items.get(1).getList().size());
        orders.orderAdapter.getView(0, null, orders.findViewById(R.id.listView)).findViewById(R.id.btn_import).performClick();
        assertTrue(orders.isFinishing());

        // Robolectric does not pass one activity's result to another on its own, so the orders
        // screen's result intent is handed back here.
        shadowOf(activity).receiveResult(new Intent(activity, OrderImportListActivity.class), Activity.RESULT_OK,
                shadowOf(orders).getResultIntent());
        List<Shrkdmxxx> items = activity.getPresenter().getAdapter().getItems();
        assertEquals(2, items.size());
        // The imported D1 lines replace the loaded line. Flour gets 10 - 4 = 6 at price 2, so its
        // subtotal is 12, and sugar keeps all 5 because its MXBY3 is 0.
        assertEquals(6f, items.get(0).getCgsl(), 0);
        assertEquals(12f, items.get(0).getXj(), 0);
        assertEquals(5f, items.get(1).getCgsl(), 0);
        assertEquals("D1", receipt.getYsdh());

        menu(activity, "在线保存");
        waitFor(() -> ShadowToast.showedToast("在线保存成功"));
        assertEquals(2, ApiClient.queryList(ApiClient.sql("select * from shrkdmxxx where rkdbh = ?|", "RK1"), Shrkdmxxx.class).size());
        // The order's BZ value is carried into the receipt header's KFYY.
        assertEquals("急", ApiClient.queryList(ApiClient.sql("select * from shrkdjbxx|"), Shrkdjbxx.class).get(0).getKfyy());
        menu(activity, "删除采购");
        dialog(activity, PromptDialog.class).getConfirmButton().performClick();
        waitFor(activity::isFinishing);
        // Deleting a server receipt removes both its header and its lines.
        assertEquals(0, ApiClient.queryList(ApiClient.sql("select * from shrkdmxxx|"), Shrkdmxxx.class).size());
        assertEquals(0, ApiClient.queryList(ApiClient.sql("select * from shrkdjbxx|"), Shrkdjbxx.class).size());
    }

    @Test
    public void supplierSearchByPinyinInitialsAndScan() throws Exception {
        AtomicReference<Gysjbxx> picked = new AtomicReference<>();
        PurchasingDetailActivity detail = newReceipt();
        SupplierListActivity.select(detail, picked::set);
        SupplierListActivity activity = startNext(detail, SupplierListActivity.class);
        waitFor(() -> activity.adapter != null);
        // G1's PY is null, yet "hx" still finds it, so the initials are taken from its Chinese
        // name; G2's stored "ly" does not match.
        activity.getSearchView().setQuery("hx", false);
        waitFor(() -> activity.adapter.getCount() == 1);
        activity.adapter.getView(0, null, activity.findViewById(R.id.listView)).performClick();
        assertEquals("华鑫食品", picked.get().getGysmc());

        // A TextHolder posted on the default EventBus, as a scan result would be, fills the search
        // query.
        EventBus.getDefault().post(new TextHolder("6901234"));
        assertEquals("6901234", activity.getSearchView().getQuery().toString());

        // U1 has rights on 02 only, so the department picker lists just that one department.
        user("U1");
        DepartmentListActivity.select(detail, department -> { });
        DepartmentListActivity departments = startNext(detail, DepartmentListActivity.class);
        waitFor(() -> departments.adapter != null);
        assertEquals(1, departments.adapter.getCount());
        assertEquals("一号门店", ((Department) departments.adapter.getItem(0)).getName());
    }
}
