/*
 * Covers the sale and stock-count screens with the same users, departments and rights as the
 * purchase tests, plus customer K1 priced at 4.5, logged in as RICHA. numbers() switches user,
 * opens a list, waits for its last page or its closing, and joins the numbers. The other helpers
 * pick from a chooser, read row text, type into a TextAreaDialog, add one rice line, and run
 * online save, verify and check in one pass. The tests check lists by rights, deletion of a
 * reopened server sale or local count, and new documents from the add forms through local and
 * online save.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;
import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;

import app.ServerTestBase;
import app.ui.base.BaseDetailActivity;
import app.ui.base.BaseListActivity;
import app.ui.base.BaseSearchActivity;
import app.ui.dialog.AddMaterialDialog;
import app.ui.dialog.DateChoiceDialog;
import app.ui.dialog.PromptDialog;
import app.ui.dialog.TextAreaDialog;
import app.util.ApiClient;

import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen keeps list and detail rows laid out, so row() and getView can reach them.
 */
@Config(qualifiers = "h1200dp")
public class SellInventoryTest extends ServerTestBase {
    /**
     * Set once when the class loads; document numbers are expected to carry today's yyyyMMdd.
     */
    private static final String TODAY = DateTime.now().toString("yyyyMMdd");

    @Before
    public void masterData() throws Exception {
        // K1's DJ becomes the unit price of sale lines, which gives the 4.5 asserted later.
        server.run("insert into CZRYJBQK values ('RICHA', '管理员', '1001', 'pw', '0'), ('U1', '张三', '1002', 'pw', '0'),"
                + " ('U2', '李四', '1003', 'pw', '0');"
                + "insert into JGSZ (BMBH, BMMC) values ('01', '总部'), ('02', '一号门店');"
                + "insert into YHBMQXSZ (YHBH, BMBH, BMMC) values ('U1', '02', '一号门店');"
                + "insert into KHJBXX (KHBH, KHMC, DJ) values ('K1', '好邻居', 4.5);"
                + "insert into YCLJBXX (YCLBH, YCLMC, DW, DWZHL) values ('Y1', '大米', '袋', 1)");
        login("RICHA");
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, null).setup().get();
    }

    /** 列表的单号（本地单据为 null），等到最后一页 */
    private <T> String numbers(Class<? extends BaseListActivity<T>> cls, String yhbh) throws Exception {
        user(yhbh);
        BaseListActivity<T> list = start(cls);
        // A user without rights closes the list instead of finishing paging, so either condition
        // ends the wait.
        waitFor(() -> list.adapter.finished || list.isFinishing());
        StringBuilder numbers = new StringBuilder();
        for (T item : list.adapter.items)
            numbers.append(item instanceof Spxsdjbxx ? ((Spxsdjbxx) item).getXsdh() : ((Pcdjbxx) item).getPcdbh()).append(' ');
        return numbers.toString().trim();
    }

    private static void pick(BaseSearchActivity chooser, int position) throws InterruptedException {
        // The chooser fills its adapter asynchronously, so the click waits until it exists.
        waitFor(() -> chooser.adapter != null);
        chooser.adapter.getView(position, null, chooser.findViewById(R.id.listView)).performClick();
    }

    private static String rowText(BaseDetailActivity activity, int position, int id) {
        return ((TextView) row(activity, position, id)).getText().toString();
    }

    private static void text(BaseDetailActivity activity, String text) throws InterruptedException {
        TextAreaDialog dialog = dialog(activity, TextAreaDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(text);
        dialog.getConfirmButton().performClick();
    }

    private static void addRice(BaseDetailActivity activity, String quantity) throws InterruptedException {
        row(activity, 0, R.id.btn_add).performClick();
        text(activity, "大米");
        AddMaterialDialog add = dialog(activity, AddMaterialDialog.class);
        ((EditText) add.getView().findViewById(R.id.et_num_1)).setText(quantity);
        add.getConfirmButton().performClick();
        // Returns only once the detail list holds the one added line.
        waitFor(() -> activity.getPresenter().getAdapter().getItems().size() == 1);
    }

    /** 在线保存、审核，再从“更多”核对（已审核的单据底部栏隐藏） */
    private static void saveVerifyCheck(BaseDetailActivity activity, String menusAfterSave) throws InterruptedException {
        // The expected menu string lets callers check that verify appears after the online save.
        menu(activity, "在线保存");
        waitFor(() -> ShadowToast.showedToast("在线保存成功"));
        assertEquals(menusAfterSave, menus(activity));
        menu(activity, "审核");
        waitFor(() -> ShadowToast.showedToast("审核成功"));
        // Once verified, the bottom menu is gone and only the "more" popup remains, holding a
        // single check item.
        assertNull(menus(activity));
        activity.findViewById(R.id.tv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(1, popup.getMenu().size());
        popup.getMenu().performIdentifierAction(popup.getMenu().getItem(0).getItemId(), 0);
        waitFor(() -> ShadowToast.showedToast("核对成功"));
        assertEquals("已核对", rowText(activity, 0, R.id.tv_state));
    }

    @Test
    public void saleListByRightsAndAServerSaleLoadsAndDeletes() throws Exception {
        // X1 belongs to department 01 and X2 to 02 with one line. The local sale's dlbh 1002 is
        // U1's login number.
        server.run("insert into SPXSDJBXX (XSDH, BMBH, CLZT, XSRQ) values ('X1', '01', '1', '2024-01-01'), ('X2', '02', '1', '2024-01-02');"
                + "insert into SPXSDMXXX (XSDH, YCLMC, XSSL) values ('X2', '大米', 3)");
        Spxsdjbxx local = new Spxsdjbxx();
        local.setDlbh("1002");
        inBackground(() -> AppDatabase.getInstance().spxsdjbxxDao().insert(local));
        // RICHA sees both server sales newest first but not U1's local sale. U1 sees its local
        // sale and X2 only, and U2 sees nothing and gets the no-rights toast.
        assertEquals("X2 X1", numbers(SellListActivity.class, "RICHA"));
        assertEquals("null X2", numbers(SellListActivity.class, "U1"));
        assertEquals("", numbers(SellListActivity.class, "U2"));
        assertEquals("您不具备此功能的使用权限", ShadowToast.getTextOfLatestToast());

        user("RICHA");
        SellListActivity list = start(SellListActivity.class);
        waitFor(() -> list.adapter.finished);
        // Item 0 for RICHA is X2, the sale that has a line.
        list.onItemClick(0, list.adapter.items.get(0));
        // Clearing the static receipt makes the detail screen load X2 from its intent alone.
        SellDetailActivity.receipt = null; // 进程被回收，系统按 intent 重建页面
        SellDetailActivity sale = startNext(list, SellDetailActivity.class);
        waitFor(() -> sale.getPresenter().getAdapter().getItems().size() == 1);
        assertEquals("在线保存 删除销售 审核", menus(sale));
        menu(sale, "删除销售");
        dialog(sale, PromptDialog.class).getConfirmButton().performClick();
        waitFor(sale::isFinishing);
        // Deleting X2 removes its header and its only line on the server, leaving X1.
        assertEquals(1, ApiClient.queryList("select * from spxsdjbxx|", Spxsdjbxx.class).size());
        assertEquals(0, ApiClient.queryList("select * from spxsdmxxx|", Spxsdmxxx.class).size());
    }

    @Test
    public void newSaleFromTheSearchFormThroughLocalAndOnlineSaveVerifyAndCheck() throws Exception {
        SellListActivity list = start(SellListActivity.class);
        // On the sale list the add button is labelled as a search, and it opens the
        // SellDetailAddActivity form.
        assertEquals("搜索", list.addButton.getText().toString());
        list.addButton.performClick();
        SellDetailAddActivity add = startNext(list, SellDetailAddActivity.class);
        View next = add.findViewById(R.id.btn_next);
        // The next button checks department, customer and date in that order, each with its own
        // toast.
        next.performClick();
        assertEquals("请选择销售部门", ShadowToast.getTextOfLatestToast());
        add.selectionView.performClick();
        // Position 1 in the department chooser is 02, shown as number and name.
        pick(startNext(add, DepartmentListActivity.class), 1);
        assertEquals("02-一号门店", add.selectionView.getText().toString());
        next.performClick();
        assertEquals("请选择客户名称", ShadowToast.getTextOfLatestToast());
        add.customerView.performClick();
        pick(startNext(add, CustomerListActivity.class), 0);
        assertEquals("K1-好邻居", add.customerView.getText().toString());
        next.performClick();
        assertEquals("请选择开单日期", ShadowToast.getTextOfLatestToast());
        add.dateView.performClick();
        dialog(add, DateChoiceDialog.class).getConfirmButton().performClick();
        next.performClick();
        assertTrue(add.isFinishing());

        SellDetailActivity sale = startNext(add, SellDetailActivity.class);
        assertEquals("本地保存 在线保存 删除销售", menus(sale));
        addRice(sale, "2");
        assertEquals("单价 4.5", rowText(sale, 1, R.id.tv_price));
        row(sale, 1, R.id.tv_quantity).performClick();
        text(sale, "4");
        // The price comes from the customer, so quantity 4 gives 4 × 4.5 = 18.0.
        assertEquals("小计 18.0", rowText(sale, 1, R.id.tv_total));
        menu(sale, "本地保存");
        waitFor(() -> ShadowToast.showedToast("本地保存成功"));
        // A local save stores the header and its one line in Room, keyed by the receipt's id.
        assertEquals(1, (int) inBackground(() -> AppDatabase.getInstance().spxsdjbxxDao().queryItems(SellDetailActivity.receipt.id).size()));

        saveVerifyCheck(sale, "在线保存 删除销售 审核");
        assertEquals("XS" + TODAY + "0001", SellDetailActivity.receipt.getXsdh());
        // After the online save, no local sale is left for login number 1001.
        assertEquals(0, (int) inBackground(() -> AppDatabase.getInstance().spxsdjbxxDao().queryByDlbh("1001").size()));
        Spxsdjbxx saved = ApiClient.queryList("select * from spxsdjbxx|", Spxsdjbxx.class).get(0);
        assertEquals("02 K1", saved.bmbh + " " + saved.khbh);
        assertEquals(DateTime.now().toString("yyyy-MM-dd"), saved.getXsrqText());
        assertEquals(18f, ApiClient.queryList("select * from spxsdmxxx|", Spxsdmxxx.class).get(0).getXj(), 0);
    }

    @Test
    public void countListByRightsAndALocalCountReopensAndDeletes() throws Exception {
        // P1 is in department 01 with status 1, and P2 in 02 with status 2. The local count
        // belongs to login number 1001.
        server.run("insert into PCDJBXX (PCDBH, PCBMBH, CLZT, PCRQ) values ('P1', '01', '1', '2024-01-01'), ('P2', '02', '2', '2024-01-02')");
        Pcdjbxx local = new Pcdjbxx();
        local.setDlbh("1001");
        local.setClzt("0");
        Pcdmxxx item = new Pcdmxxx();
        inBackground(() -> {
            // The line's jbid is the header id returned by the insert, linking the two in Room.
            item.jbid = (int) AppDatabase.getInstance().pcdjbxxDao().insert(local);
            AppDatabase.getInstance().pcdjbxxDao().insertItems(Collections.singletonList(item));
            return null;
        });
        // U1 sees only P2, since its rights cover 02 and the local count belongs to RICHA's login
        // number.
        assertEquals("P2", numbers(InventoryListActivity.class, "U1"));
        assertEquals("", numbers(InventoryListActivity.class, "U2"));
        assertEquals("您不具备此功能的使用权限", ShadowToast.getTextOfLatestToast());

        user("RICHA");
        InventoryListActivity list = start(InventoryListActivity.class);
        waitFor(() -> list.adapter.finished);
        // RICHA sees three counts, with the local one at position 0.
        assertEquals(3, list.adapter.items.size());
        list.onItemClick(0, list.adapter.items.get(0));
        // Clearing currentItem makes the reopened count rebuild from its intent.
        InventoryDetailActivity.currentItem = null; // 进程被回收，系统按 intent 重建页面
        InventoryDetailActivity count = startNext(list, InventoryDetailActivity.class);
        waitFor(() -> count.getPresenter().getAdapter().getItems().size() == 1);
        menu(count, "删除盘点");
        dialog(count, PromptDialog.class).getConfirmButton().performClick();
        waitFor(count::isFinishing);
        // Deleting a local count removes both its lines and its header from Room.
        assertEquals(0, (int) inBackground(() -> AppDatabase.getInstance().pcdjbxxDao().queryItems(item.jbid).size()));
        assertEquals(0, (int) inBackground(() -> AppDatabase.getInstance().pcdjbxxDao().queryByDlbh("1001").size()));
    }

    @Test
    public void newCountAsksBeforeLeavingUnsavedAndGoesThroughOnlineSaveVerifyAndCheck() throws Exception {
        InventoryListActivity list = start(InventoryListActivity.class);
        list.addButton.performClick();
        InventoryDetailAddActivity add = startNext(list, InventoryDetailAddActivity.class);
        View next = add.findViewById(R.id.btn_next);
        // The count form checks the date first and then the department.
        next.performClick();
        assertEquals("请选择盘存日期", ShadowToast.getTextOfLatestToast());
        add.dateView.performClick();
        dialog(add, DateChoiceDialog.class).getConfirmButton().performClick();
        next.performClick();
        assertEquals("请选择盘存部门", ShadowToast.getTextOfLatestToast());
        add.sectionView.performClick();
        // Position 0 is 01, and this form shows only the department name.
        pick(startNext(add, DepartmentListActivity.class), 0);
        assertEquals("总部", add.sectionView.getText().toString());
        next.performClick();
        assertTrue(add.isFinishing());

        InventoryDetailActivity count = startNext(add, InventoryDetailActivity.class);
        assertEquals("本地保存 在线保存 删除盘点", menus(count));
        addRice(count, "5");
        // The quantity text includes Y1's unit.
        assertEquals("盘存数量 5.0袋", rowText(count, 1, R.id.tv_quantity));
        // Back with an unsaved line asks first, and cancelling keeps the screen open.
        count.onBackPressed();
        dialog(count, PromptDialog.class).getCancelButton().performClick();
        assertFalse(count.isFinishing());
        menu(count, "本地保存");
        waitFor(() -> ShadowToast.showedToast("本地保存成功"));

        // After the online save, the count gets the PC prefix and today's first sequence number.
        saveVerifyCheck(count, "在线保存 删除盘点 审核");
        assertEquals("PC" + TODAY + "0001", InventoryDetailActivity.currentItem.getPcdbh());
        assertEquals("01", ApiClient.queryList("select * from pcdjbxx|", Pcdjbxx.class).get(0).pcbmbh);
        assertEquals(5f, ApiClient.queryList("select * from pcdmxxx|", Pcdmxxx.class).get(0).getPcsl(), 0);
        assertEquals(0, (int) inBackground(() -> AppDatabase.getInstance().pcdjbxxDao().queryByDlbh("1001").size()));
        // With everything saved, back finishes the screen without a prompt.
        count.onBackPressed();
        assertTrue(count.isFinishing());
    }
}
