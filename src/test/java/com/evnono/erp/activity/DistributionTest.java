/*
 * Runs the distribution screens end to end against the test server, moving from list to search to
 * detail as a user would. masterData fills users, departments, user rights and materials, then
 * logs in as RICHA before every test. The ServerTestBase helpers are used to pick up the activity
 * a screen launched, click a view inside a numbered detail row, choose a menu entry by title, find
 * a shown dialog and switch the logged-in user. Order checks read back what was written on the
 * server. Receipt and booking dates are built relative to TODAY, so the screens' date windows
 * cover them whenever the tests run.
 */
package com.evnono.erp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnono.ERP.R;
import com.evnono.erp.bean.BookingOrder2;
import com.evnono.erp.bean.BookingOrderSearchData;
import com.evnono.erp.db.AppDatabase;
import com.evnono.erp.db.entity.Psdjbxx;
import com.evnono.erp.db.entity.Psdmxxx;
import com.evnono.erp.db.entity.Pssqdmxxx;
import com.evnono.erp.db.entity.Shrkdjbxx;

import app.ServerTestBase;
import app.ui.base.BaseDetailActivity;
import app.ui.base.BaseListActivity;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.DateChoiceDialog;
import app.ui.dialog.TextAreaDialog;
import app.util.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen gives the detail lists room to lay out the rows the tests click as child views.
 */
@Config(qualifiers = "h1200dp")
public class DistributionTest extends ServerTestBase {
    /**
     * TODAY is fixed when the class loads, so every date built in one run agrees.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void masterData() throws Exception {
        server.run("insert into CZRYJBQK values ('RICHA', '管理员', '0000', 'pw', '0'), ('U1', '张三', '1002', 'pw', '0');"
                + "insert into JGSZ values ('01', '配送中心', '1', '0'), ('02', '一号门店', '0', '1');"
                + "insert into YHBMQXSZ (YHBH, YHMC, BMBH, BMMC) values ('U1', '张三', '01', '配送中心');"
                + "insert into YCLJBXX (YCLBH, YCLMC, SSLB, LBMC, TGJ) values ('Y1', '大米', 'L1', '粮油', 1), ('Y2', '白菜', 'L2', '蔬菜', 1)");
        // RICHA has no rights row of its own, while U1 has one for department 01; the tests
        // compare what each of them sees.
        login("RICHA");
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its first load has begun
        // when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks the quantity cell of the row at position, types value into the TextAreaDialog that
     * opens and confirms it.
     */
    private static void quantity(BaseDetailActivity activity, int position, String value) throws InterruptedException {
        row(activity, position, R.id.tv_quantity).performClick();
        TextAreaDialog dialog = dialog(activity, TextAreaDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText(value);
        dialog.getConfirmButton().performClick();
    }

    private static String day(int days) {
        // Gives a quoted SQL date, so day(1) is tomorrow as a string literal.
        return "'" + TODAY.plusDays(days) + "'";
    }

    @Test
    public void newOrderFromAVerifiedReceiptIsSavedAndVerified() throws Exception {
        // PS0 and PSX are existing orders, and RK1 is today's receipt with CLZT '2' at department
        // 01, carrying two materials.
        server.run("insert into PSDJBXX (PSDBH, CLZT, PCBMBH, PRBMMC, SDRQ) values ('PS0', '2', '01', '一号门店', '2024-01-02'),"
                + " ('PSX', '2', '03', '二号门店', '2024-01-01');"
                + "insert into PSDMXXX (PSDBH, XMMC, PSSL) values ('PS0', '大米', 7);"
                + "insert into SHRKDJBXX (RKDBH, RKRQ, RKBMBH, RKBMMC, CLZT) values ('RK1', " + day(0) + ", '01', '配送中心', '2');"
                + "insert into SHRKDMXXX (RKDBH, YCLBH, YCLMC, SSLB, DW, CGSL, CGJG) values ('RK1', 'Y1', '大米', 'L1', '袋', 5, 2),"
                + " ('RK1', 'Y2', '白菜', 'L2', '斤', 3, 1)");
        DistributionListActivity list = start(DistributionListActivity.class, null);
        waitFor(() -> list.adapter.finished);
        assertEquals(2, list.adapter.items.size());
        list.onItemClick(0, list.adapter.items.get(0));
        DistributionDetailActivity old = startNext(list, DistributionDetailActivity.class);
        waitFor(() -> old.getPresenter().getAdapter().getItems().size() == 1);
        // Detail row 0 holds the header with the store choice, so the first item row is position
        // 1.
        assertEquals("实出 7.0", ((TextView) row(old, 1, R.id.tv_quantity)).getText().toString());
        // An order whose state is 2 shows no bottom bar.
        assertEquals(View.GONE, old.getBottomView().getVisibility());
        list.findViewById(R.id.tv_add).performClick();
        GodownEntrySearchActivity search = startNext(list, GodownEntrySearchActivity.class);
        shadowOf(search).clickMenuItem(R.id.action_search);
        GodownEntryListActivity receipts = startNext(search, GodownEntryListActivity.class);
        waitFor(() -> receipts.adapter.items.size() == 1);
        receipts.onItemClick(0, receipts.adapter.items.get(0));
        DistributionDetailActivity detail = startNext(receipts, DistributionDetailActivity.class);
        waitFor(() -> detail.getPresenter().getAdapter().getItems().size() == 2);

        row(detail, 0, R.id.tv_store).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView stores = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first store offered is expected to be 02 一号门店, as the saved header checks below.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        // Deleting row 2 drops the second receipt line, leaving only Y1.
        row(detail, 2, R.id.btn_delete).performClick();
        quantity(detail, 1, "4");
        menu(detail, "在线保存");
        waitFor(() -> "1".equals(detail.order.getClzt()));
        String number = detail.order.getPsdbh();
        // The new number is expected to be PS, today's date and 0001.
        assertEquals("PS" + DateTime.now().toString("yyyyMMdd") + "0001", number);
        Psdjbxx saved = ApiClient.queryList(ApiClient.sql("select * from psdjbxx where psdbh = ?|", number), Psdjbxx.class).get(0);
        assertEquals("02 一号门店 01", saved.prbmbh + " " + saved.prbmmc + " " + saved.pcbmbh);
        List<Psdmxxx> rows = ApiClient.queryList(ApiClient.sql("select * from psdmxxx where psdbh = ?|", number), Psdmxxx.class);
        assertEquals(1, rows.size());
        // The planned quantity is the receipt's 5 and the shipped quantity is the 4 typed above.
        assertEquals("Y1 5.0 4.0", rows.get(0).xmbh + " " + rows.get(0).getJhsl() + " " + rows.get(0).getPssl());
        menu(detail, "审核");
        waitFor(() -> "2".equals(detail.order.getClzt()));
        assertEquals(View.GONE, detail.getBottomView().getVisibility());

        user("U1");
        // refreshRequested is static and outlives the activities above, so it is cleared before a
        // new list is started.
        BaseListActivity.refreshRequested = false;
        DistributionListActivity own = start(DistributionListActivity.class, null);
        waitFor(() -> own.adapter.finished);
        assertEquals(2, own.adapter.items.size());
        // U1 also sees two orders, with the new one first.
        assertEquals(number, own.adapter.items.get(0).getPsdbh());
    }

    private static List<String> numbers(List<BookingOrder2> items) {
        // Joins each booking's number with its displayed state, giving the strings the tests
        // compare.
        List<String> numbers = new ArrayList<>();
        for (BookingOrder2 item : items) numbers.add(item.getPssqdbh() + " " + item.getState());
        return numbers;
    }

    /**
     * Runs the current search form and returns the receipt numbers in the order the list shows
     * them.
     */
    private static List<String> receipts(GodownEntrySearchActivity search) throws InterruptedException {
        shadowOf(search).clickMenuItem(R.id.action_search);
        GodownEntryListActivity list = startNext(search, GodownEntryListActivity.class);
        waitFor(() -> list.adapter.finished);
        List<String> numbers = new ArrayList<>();
        for (Shrkdjbxx item : list.adapter.items) numbers.add(item.getRkdbh());
        return numbers;
    }

    @Test
    public void receiptSearchTakesVerifiedReceiptsOfWholeDaysAndTheUsersOwn() throws Exception {
        // R0 is dated today but has CLZT '1'. R+7 is on the last second of its day and has a
        // different JSR name from the other four.
        server.run("insert into SHRKDJBXX (RKDBH, RKRQ, CLZT, JSR) values ('R-8', " + day(-8) + ", '2', '登:张三'),"
                + " ('R-7', " + day(-7) + ", '2', '登:张三'), ('R+7', '" + TODAY.plusDays(7) + " 23:59:59', '2', '登:李四'),"
                + " ('R+8', " + day(8) + ", '2', '登:张三'), ('R0', " + day(0) + ", '1', '登:张三')");
        // The default window must cover seven days back to seven ahead as whole days: R+7 is kept
        // despite its 23:59:59 time, R-8 and R+8 are dropped, and R0 is left out.
        assertEquals("[R+7, R-7]", receipts(start(GodownEntrySearchActivity.class, null)).toString());

        GodownEntrySearchActivity search = start(GodownEntrySearchActivity.class, null);
        search.binding.tvRksj1.performClick();
        DateChoiceDialog dialog = dialog(search, DateChoiceDialog.class);
        LocalDate from = TODAY.minusDays(8);
        ((DatePicker) dialog.getView().findViewById(R.id.datePicker)).updateDate(from.getYear(), from.getMonthOfYear() - 1, from.getDayOfMonth());
        dialog.getConfirmButton().performClick();
        // The chosen date reaches the text view only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(from.toString(), search.binding.tvRksj1.getText().toString());
        assertEquals("[R+7, R-7, R-8]", receipts(search).toString());

        user("U1");
        // U1 is named 张三, so only receipts whose JSR names 张三 remain, and of those only R-7 falls
        // in the default window.
        assertEquals("[R-7]", receipts(start(GodownEntrySearchActivity.class, null)).toString());
    }

    /** P1 未出库（两行），P2 部分出库，P3 已出完，独立订货 PS9 部分出库 */
    private void bookings() {
        String head = "insert into PSSQDJBXX (PSSQDBH, SQBMBH, PSBMMC, SDRQ, JSR) values ";
        // JSR holds the user's name followed by a bracketed time on TODAY.
        String jsr = "'张三[" + TODAY + " 08:00:00]'";
        server.run(head + "('P1', '02', '01-配送中心', " + day(1) + ", " + jsr + "), ('P2', '02', '01-配送中心', " + day(1) + ", " + jsr + "),"
                + " ('P3', '02', '01-配送中心', " + day(1) + ", " + jsr + ");"
                + "insert into PSSQDMXXX (PSSQDBH, XH, ZHBH, ZHMC, SSLB, GG, DW, ZZDLDW, MXBY1) values"
                + " ('P1', '1', 'Y1', '大米', 'L1', 'A区', '袋', 10, null), ('P1', '2', 'Y2', '白菜', 'L2', null, '斤', 5, 0),"
                + " ('P1', '3', 'Y3', '盐', 'L3', 'B区', '包', 2, null),"
                + " ('P2', '1', 'Y1', '大米', 'L1', null, '袋', 10, 4), ('P3', '1', 'Y1', '大米', 'L1', null, '袋', 10, 10);"
                + "insert into PSDJBXX (PSDBH, JHCLZT, PRBMBH, PRBMMC, PCBMBH, PCBMMC, SDRQ, JHRQ) values"
                + " ('PS9', '2', '02', '一号门店', '01', '配送中心', " + day(1) + ", " + day(0) + ");"
                + "insert into PSDMXXX (PSDBH, XH, XMBH, XMMC, JHSL, MXBY7) values ('PS9', '1', 'Y1', '大米', 6, 2);"
                + "insert into DYGX values ('Y1', 'Y1', 2), ('Y2', 'Y2', 1)");
    }

    /**
     * A list item shows 出库状态 until its real state arrives, so the wait covers those updates as
     * well as the adapter finishing.
     */
    private static BookingOrderListActivity2 bookingList(Intent intent) throws InterruptedException {
        BookingOrderListActivity2 list = start(BookingOrderListActivity2.class, intent);
        waitFor(() -> {
            for (BookingOrder2 order : list.adapter.items) if ("出库状态".equals(order.getState())) return false;
            return list.adapter.finished;
        });
        return list;
    }

    /**
     * Builds search data for a window from now to fifteen days ahead with every local department
     * checked.
     */
    private Intent homeTile() throws Exception {
        BookingOrderSearchData data = new BookingOrderSearchData();
        data.setSdsj1(new DateTime().plusDays(0));
        data.setSdsj2(new DateTime().plusDays(15));
        data.setJgszListAllChecked(inBackground(() -> AppDatabase.getInstance().jgszDao().getAll()));
        return new Intent(RuntimeEnvironment.getApplication(), BookingOrderListActivity2.class)
                .putExtra("bookingOrderSearchData", data);
    }

    @Test
    public void bookingListShowsEachOpenOrderOnceWithItsState() throws Exception {
        bookings();
        BookingOrderListActivity2 list = bookingList(homeTile());
        // P3 is left out, and P1 appears once even though it has several detail rows.
        assertEquals("[P1 尚未出库, P2 部分出库, PS9 部分出库]", numbers(list.adapter.items).toString());
        list.findViewById(R.id.tv_add).performClick();
        assertEquals(DistributionQueryActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookingListTurnsAwayAUserWithoutACentre() throws Exception {
        bookings();
        user("U1");
        BookingOrderListActivity2 list = start(BookingOrderListActivity2.class, homeTile());
        waitFor(list::isFinishing);
        assertEquals("您不具备此功能的使用权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // A refused user gets one toast, the activity finishes, and nothing is loaded.
        assertTrue(list.adapter.items.isEmpty());
    }

    /**
     * The three flags set the form's check boxes, and spec, if given, clicks the matching box
     * among the three loaded into specLayout; null clicks none. The form then finishes and starts
     * the booking list, whose entries are returned.
     */
    private List<String> query(boolean ybl, boolean wbl, boolean bfbl, String spec) throws InterruptedException {
        DistributionQueryActivity activity = start(DistributionQueryActivity.class, null);
        waitFor(() -> activity.binding.specLayout.getChildCount() == 3);
        activity.binding.cbYbl.setChecked(ybl);
        activity.binding.cbWbl.setChecked(wbl);
        activity.binding.cbBfbl.setChecked(bfbl);
        for (int i = 0; i < 3; i++) {
            TextView box = (TextView) activity.binding.specLayout.getChildAt(i);
            if (box.getText().toString().equals(spec)) box.performClick();
        }
        activity.findViewById(R.id.tv_more).performClick();
        waitFor(activity::isFinishing);
        return numbers(bookingList(shadowOf(activity).getNextStartedActivity()).adapter.items);
    }

    @Test
    public void queryFormStatusBranchesReachTheList() throws Exception {
        bookings();
        assertEquals("[PS9 部分出库, P1 尚未出库, P2 部分出库]", query(false, true, true, null).toString());
        // With only the first box checked, P3 is the only result.
        assertEquals("[P3 部分出库]", query(true, false, false, null).toString());
        assertEquals("[PS9 部分出库, P1 尚未出库, P2 部分出库, P3 部分出库]", query(true, true, true, null).toString());
        assertEquals("[P1 尚未出库, P3 部分出库]", query(true, true, false, null).toString());
        // P1 is the only order with a row whose GG is A区.
        assertEquals("[P1 尚未出库]", query(false, true, true, "A区").toString());
    }

    @Test
    public void shippingChosenLocationsRecomputesDeliveredAmounts() throws Exception {
        bookings();
        BookingOrderListActivity2 list = bookingList(homeTile());
        list.onItemClick(0, list.adapter.items.get(0));
        DistributionDetailActivity2 detail = startNext(list, DistributionDetailActivity2.class);
        ChoiceDialog choice = dialog(detail, ChoiceDialog.class);
        ListView locations = choice.getView().findViewById(R.id.listView);
        // getView builds fresh row views, and clicking them toggles the first two locations.
        for (int i = 0; i < 2; i++) locations.getAdapter().getView(i, null, locations).performClick();
        choice.getConfirmButton().performClick();
        waitFor(() -> detail.getPresenter().getAdapter().getItems().size() == 2);

        // The category chips filter the shown rows, and the list object read below is updated in
        // place by each chip click.
        chip(detail, "粮油");
        List<Psdmxxx> shown = detail.getPresenter().getAdapter().getItems();
        assertEquals("大米", shown.get(0).getXmmc());
        quantity(detail, 1, "3");
        chip(detail, "蔬菜");
        assertEquals("白菜", shown.get(0).getXmmc());
        assertEquals(1, shown.size());
        menu(detail, "出库");
        waitFor(() -> detail.order.getPsdbh() != null);
        assertEquals(View.GONE, detail.getBottomView().getVisibility());

        List<Float> delivered = new ArrayList<>();
        // isnull turns an empty MXBY1 into -1, and the zzdldw alias lets the value land in the
        // bean's zzdldw field.
        for (Pssqdmxxx row : ApiClient.queryList("select isnull(mxby1, -1) zzdldw from pssqdmxxx where pssqdbh = 'P1' order by xh|",
                Pssqdmxxx.class)) delivered.add(row.getZzdldw());
        // 6.0 on the first row matches the 3 entered for 大米 times the factor 2 that DYGX holds for
        // Y1.
        assertEquals("[6.0, -1.0, -1.0]", delivered.toString());
        // The new order's PSSQDBH links it back to P1.
        assertEquals("P1", ApiClient.queryList(ApiClient.sql("select * from psdjbxx where psdbh = ?|", detail.order.getPsdbh()),
                Psdjbxx.class).get(0).getPssqdbh());
    }

    /**
     * Clicks each chip in the header row's RecyclerView whose text equals name.
     */
    private static void chip(DistributionDetailActivity2 detail, String name) {
        RecyclerView chips = (RecyclerView) row(detail, 0, R.id.recyclerView);
        for (int i = 0; i < chips.getChildCount(); i++)
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(name)) chips.getChildAt(i).performClick();
    }
}
